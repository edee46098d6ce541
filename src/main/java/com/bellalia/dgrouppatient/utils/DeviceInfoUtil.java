package com.bellalia.dgrouppatient.utils;

/**
 * The common device facts, under the app's package, so that every caller sends the same device id.
 */
public class DeviceInfoUtil extends com.bellalia.common.utils.DeviceInfoUtil {
}
