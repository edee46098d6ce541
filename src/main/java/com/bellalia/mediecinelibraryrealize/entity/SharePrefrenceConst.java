/*
 * Holds the key string under which medicine info is stored.
 */
package com.bellalia.mediecinelibraryrealize.entity;

public class SharePrefrenceConst {
    /**
     * 药品信息的 key
     */
    public static final String MEDICINE_INFO = "MEDICINE_INFO";
}
