package com.bellalia.dgrouppatient.utils;

/**
 * The app's one Volley queue, under the app's package.
 */
public class VolleyUtil extends com.bellalia.common.utils.VolleyUtil {
}
