package com.bellalia.mediecinelibraryrealize.entity;

/**
 * A reminder time of the medicine API's alarm list; the same values as {@link Alarmsinfo},
 * which it takes whole.
 */
public class AlarmInfo extends Alarmsinfo {
}
