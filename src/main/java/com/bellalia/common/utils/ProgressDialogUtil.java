/*
 * Builds a progress dialog without showing it, then shows or dismisses it only when needed, so
 * callers may pass null or repeat a call.
 */
package com.bellalia.common.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Makes, shows and dismisses a progress dialog, tolerating a null or closed one.
 */
public class ProgressDialogUtil {

    public static ProgressDialog init(Context context, String title, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // A touch outside never cancels it; cancelable only decides the back key.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void show(ProgressDialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
