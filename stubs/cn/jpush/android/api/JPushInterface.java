/*
 * Stand-in for the push service's client (cn.jpush.android.api), which is not rebuilt here: the app tells it
 * when it starts and which screen is in front; no push channel exists, so it sends and receives nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
