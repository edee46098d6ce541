package com.bellalia.medicine.config;

/**
 * Hosts of the medicine API, one for each server environment that can be picked at log in.
 */
public class ContextConfig {

    /** The public test environment. */
    public static final String API_OTER_URL = "203.0.113.10";

    /** The environment of the office network. */
    public static final String API_INNER_URL = "api.example";

    /** The partner's environment. */
    public static final String API_QUJUNLI_URL = "partner.example";
}
