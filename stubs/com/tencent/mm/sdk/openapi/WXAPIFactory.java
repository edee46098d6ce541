/*
 * Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory). There is no WeChat here:
 * the handle it gives accepts the app id and answers every payment request as unpaid. As WeChat does, it reports
 * the answer to the app's pay result screen (<package>.wxapi.WXPayEntryActivity). A test alone may make it
 * play WeChat reporting a payment made, by handing that answer to the pay result screen itself.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                BaseResp resp = new BaseResp(ConstantsAPI.COMMAND_PAY_BY_WX, BaseResp.ErrCode.ERR_USER_CANCEL);
                Bundle answer = new Bundle();
                resp.toBundle(answer);
                context.startActivity(new Intent().setClassName(context.getPackageName(),
                        context.getPackageName() + ".wxapi.WXPayEntryActivity").putExtras(answer)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getExtras() == null || !intent.hasExtra("_wxapi_command_type")) {
                    return false;
                }
                handler.onResp(BaseResp.fromBundle(intent.getExtras()));
                return true;
            }
        };
    }
}
