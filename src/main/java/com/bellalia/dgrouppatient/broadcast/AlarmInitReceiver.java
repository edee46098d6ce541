/*
 * Reacts to a broadcast (logged as boot completed) by registering the medication alarms again
 * through StartAlarm.startAlarmAgain. The work runs on a new thread. goAsync keeps the broadcast
 * open, and a partial wake lock keeps the CPU running until the thread finishes the work and then
 * releases both.
 */
package com.bellalia.dgrouppatient.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.bellalia.common.utils.Logger;
import com.bellalia.mediecinelibraryrealize.utils.StartAlarm;

public class AlarmInitReceiver extends BroadcastReceiver {
    private static final String TAG = AlarmInitReceiver.class.getSimpleName();

    public AlarmInitReceiver() {
    }

    @Override
    public void onReceive(final Context context, final Intent data) {
        Logger.d(TAG, "boot completed");
        final PendingResult result;
        result = goAsync();
        final PowerManager.WakeLock wakeLock = getWakeLock(context);
        wakeLock.acquire();
        new Thread(new Runnable() {
            @Override
            public void run() {
                handleIntent(context, data);
                result.finish();
                wakeLock.release();
            }
        }).start();
    }

    private void handleIntent(Context context, Intent data) {
        StartAlarm.startAlarmAgain(context);
    }

    private PowerManager.WakeLock getWakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps only the CPU running; the screen may stay off.
        return pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AlarmWakeLock");
    }
}
