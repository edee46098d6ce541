/*
 * Stand-in for the WeChat SDK's API handle (com.tencent.mm.sdk.openapi.IWXAPI), which is not rebuilt here.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** Hands a payment request to WeChat; returns whether it was paid. */
    boolean sendReq(PayReq req);

    /** Reads WeChat's answer from the intent WeChat opened the app's entry screen with; false when it holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
