/*
 * Stand-in for the WeChat SDK's answer to a request (com.tencent.mm.sdk.modelbase.BaseResp), which is not rebuilt
 * here: what WeChat reports back to the app's WXPayEntryActivity.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public class BaseResp {

    /** The answer's codes: paid / done, a failure, the user gave up. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
    private int type;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    /** The kind of request answered (ConstantsAPI.COMMAND_*). */
    public int getType() {
        return type;
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt("_wxapi_command_type", type);
        bundle.putInt("_wxapi_baseresp_errcode", errCode);
        bundle.putString("_wxapi_baseresp_errstr", errStr);
    }

    public static BaseResp fromBundle(Bundle bundle) {
        BaseResp resp = new BaseResp(bundle.getInt("_wxapi_command_type"), bundle.getInt("_wxapi_baseresp_errcode"));
        resp.errStr = bundle.getString("_wxapi_baseresp_errstr");
        return resp;
    }
}
