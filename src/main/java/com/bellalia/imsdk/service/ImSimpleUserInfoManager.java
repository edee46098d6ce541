package com.bellalia.imsdk.service;

import android.os.Handler;
import android.os.Looper;

/**
 * Tells the open screen when what the library knows of users (names, avatars) has changed.
 */
public class ImSimpleUserInfoManager {

    private static ImSimpleUserInfoManager instance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SimpleUserChangeListener mListener;

    public interface SimpleUserChangeListener {
        void onUserChange();
    }

    public static synchronized ImSimpleUserInfoManager getInstance() {
        if (instance == null) {
            instance = new ImSimpleUserInfoManager();
        }
        return instance;
    }

    /** One listener at a time; null removes it. */
    public void setListener(SimpleUserChangeListener listener) {
        mListener = listener;
    }

    /** Calls the listener on the main thread. */
    public void notifyUserChange() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onUserChange();
                }
            }
        });
    }
}
