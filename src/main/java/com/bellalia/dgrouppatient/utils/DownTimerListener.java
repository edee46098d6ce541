/*
 * Callback for a countdown: periodic remaining-time ticks, then one finish call.
 */
package com.bellalia.dgrouppatient.utils;

public interface DownTimerListener {

    void onTick(long millisUntilFinished, String outfmt);

    void onFinish();
}
