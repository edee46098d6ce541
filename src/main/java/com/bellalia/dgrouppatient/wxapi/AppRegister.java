/*
 * Whenever this receiver gets a broadcast, it registers the app's WeChat app id with the WeChat
 * SDK, ignoring the intent's contents.
 */
package com.bellalia.dgrouppatient.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellalia.dgrouppatient.Constants;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
		msgApi.registerApp(Constants.WEIXIN_APP_ID);
	}

}
