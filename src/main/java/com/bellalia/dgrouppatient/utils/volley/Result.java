package com.bellalia.dgrouppatient.utils.volley;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.dgrouppatient.utils.ToastUtil;

/**
 * The envelope of every API answer: resultCode 1 means success, resultMsg says why not.
 */
public class Result {

    public static final int CODE_SUCCESS = 1;

    private int resultCode;
    private String resultMsg;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    /**
     * True when the answer arrived and says success; otherwise, if showMessage, the server's message is shown.
     */
    public static boolean defaultParser(Context context, Result result, boolean showMessage) {
        if (result == null) {
            if (showMessage) {
                ToastUtil.showErrorData(context);
            }
            return false;
        }
        if (result.getResultCode() != CODE_SUCCESS) {
            if (showMessage) {
                if (TextUtils.isEmpty(result.getResultMsg())) {
                    ToastUtil.showErrorData(context);
                } else {
                    ToastUtil.showToast(context, result.getResultMsg());
                }
            }
            return false;
        }
        return true;
    }
}
