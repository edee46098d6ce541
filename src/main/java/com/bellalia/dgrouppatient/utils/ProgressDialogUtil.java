package com.bellalia.dgrouppatient.utils;

/**
 * The common progress dialog helper, under the app's package.
 */
public class ProgressDialogUtil extends com.bellalia.common.utils.ProgressDialogUtil {
}
