package com.bellalia.medicine.common.utils;

import android.util.Log;

/**
 * Debug log of the medicine library.
 */
public class LogUtils {

    private static final String TAG = "medicine";

    public static void burtLog(String msg) {
        Log.d(TAG, msg);
    }
}
