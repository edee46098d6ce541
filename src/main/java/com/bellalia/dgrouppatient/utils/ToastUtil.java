package com.bellalia.dgrouppatient.utils;

import android.content.Context;

import com.bellalia.dgrouppatient.R;

/**
 * The common toasts, and the one that says an answer could not be read.
 */
public class ToastUtil extends com.bellalia.common.utils.ToastUtil {

    public static void showErrorData(Context context) {
        showToast(context, R.string.data_exception);
    }
}
