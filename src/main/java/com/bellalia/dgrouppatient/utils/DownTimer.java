package com.bellalia.dgrouppatient.utils;

import android.os.CountDownTimer;

/**
 * A countdown that ticks once a second: the listener hears each tick, with the time left as
 * "mm:ss", and the end.
 */
public class DownTimer {

    private DownTimerListener mListener;

    private CountDownTimer mTimer;

    public void setListener(DownTimerListener listener) {
        mListener = listener;
    }

    /** Starts counting down millis milliseconds, stopping a countdown still running. */
    public void startDown(long millis) {
        stopDown();
        mTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mListener != null) {
                    long seconds = (millisUntilFinished + 999) / 1000;
                    mListener.onTick(millisUntilFinished, String.format("%02d:%02d", seconds / 60, seconds % 60));
                }
            }

            @Override
            public void onFinish() {
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        };
        mTimer.start();
    }

    /** Stops the countdown; the listener hears no end. */
    public void stopDown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
