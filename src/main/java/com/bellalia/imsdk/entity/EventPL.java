package com.bellalia.imsdk.entity;

import java.util.Map;

/**
 * An event the IM server passes on (a contact added or changed, a guide state), with its parameters.
 */
public class EventPL {

    public Map<String, String> param;
}
