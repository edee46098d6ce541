/*
 * Shows toasts of the short length, from text or a string resource; the network-failure toast uses
 * the net_exception string.
 */
package com.bellalia.common.utils;

import android.content.Context;
import android.widget.Toast;

import com.bellalia.common.R;

/**
 * Short toasts, and the one that says the network failed.
 */
public class ToastUtil {

    /**
     * Each call makes a new toast; none is kept or reused.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showErrorNet(Context context) {
        showToast(context, R.string.net_exception);
    }
}
