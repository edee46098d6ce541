package com.bellalia.imsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellalia.imsdk.ImSdk;

/**
 * The IM library's preferences: values shared by all its screens, and the local files of the
 * messages this device sends.
 */
public class ImSpUtils {

    private static final String SP_COMMON = "imsdk_common";
    private static final String KEY_MSG_FILE = "msg_file_";

    public static SharedPreferences spCommon() {
        return ImSdk.getInstance().context.getSharedPreferences(SP_COMMON, Context.MODE_PRIVATE);
    }

    /** The local file a message was made from, or null. */
    public static String getMsgFilePath(String clientMsgId) {
        return spCommon().getString(KEY_MSG_FILE + clientMsgId, null);
    }

    public static void setMsgFilePath(String clientMsgId, String path) {
        spCommon().edit().putString(KEY_MSG_FILE + clientMsgId, path).apply();
    }
}
