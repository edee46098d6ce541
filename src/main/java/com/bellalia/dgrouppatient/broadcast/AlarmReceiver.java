/*
 * Handles a medication alarm broadcast. It reads the serialized Alarm, reloads the stored copy by
 * id, and posts a notification only when both copies still remind, neither has passed its repeat
 * period, and the stored eat time is unset or at least 23 hours old. All work runs synchronously
 * in onReceive while the goAsync result and a partial wake lock are held. The notification's tap
 * opens the detail screen. Its full-screen intent opens the detail screen when the device is
 * locked and a dialog activity otherwise.
 */
package com.bellalia.dgrouppatient.broadcast;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.bellalia.common.utils.DeviceInfoUtil;
import com.bellalia.common.utils.Logger;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.ui.me.AlarmDialogActivity;
import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.mediecinelibraryrealize.activity.TimeDetailNotifactionActivity;
import com.bellalia.mediecinelibraryrealize.entity.AlarmBusiness;
import com.bellalia.mediecinelibraryrealize.entity.AlarmDao;
import com.bellalia.mediecinelibraryrealize.utils.AlarmUtil;
import com.bellalia.mediecinelibraryrealize.utils.TimeUtils;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String TAG = AlarmReceiver.class.getSimpleName();

    public AlarmReceiver() {
    }

    @Override
    public void onReceive(final Context context, final Intent data) {
        Logger.d(TAG, "the time is up");
        final PendingResult result;
        result = goAsync();
        final PowerManager.WakeLock wakeLock = getWakeLock(context);
        wakeLock.acquire();
        // handleIntent runs on the receiving thread before the pending result is finished and the
        // lock is released.
        handleIntent(context, data);
        result.finish();
        wakeLock.release();
    }

    private void handleIntent(Context context, Intent data) {
        // The Alarm is read from the "alarm" bundle extra, under the key "alarm". A missing bundle
        // or alarm makes the method do nothing.
        Bundle beans = data.getBundleExtra("alarm");
        data.getStringExtra("alert");
        Alarm alarm = null;
        if (beans != null) {
            alarm = (Alarm) beans.getSerializable("alarm");
        }
        // 闹钟执行逻辑
        if (alarm != null && alarm.drugRemind != null) {
            Alarm alarmupdate = null;
            try {
                // If the lookup throws, alarmupdate stays null and the alarm is skipped.
                alarmupdate = AlarmDao.getInstance(context).queryById(alarm._id);
            } catch (Exception e) {
            }
            if (alarmupdate != null && alarmupdate.drugRemind != null) {
                if ((alarmupdate.drugRemind == null || alarmupdate.drugRemind.isRemind)
                        && (alarm.drugRemind == null || alarm.drugRemind.isRemind)) {// 是否被关闭
                    if (alarmupdate.drugRemind != null && alarm.drugRemind != null) {
                        // Expiry is the start day in milliseconds plus repeatDayIndex whole days.
                        // For example, an index of 7 adds 604,800,000 ms. The 24L keeps the
                        // product in long arithmetic. Once that time has passed, the stored alarm
                        // is cancelled.
                        if (TimeUtils
                                .getDays(alarmupdate.drugRemind.begindata)
                                + alarmupdate.drugRemind.repeatDayIndex * 24L
                                * 60 * 60 * 1000 < System.currentTimeMillis()) {
                            AlarmBusiness.cancelAlarm(context, alarmupdate);
                            return;
                        }
                        // The same expiry test then runs on the copy carried by the broadcast.
                        if (TimeUtils
                                .getDays(alarm.drugRemind.begindata)
                                + alarm.drugRemind.repeatDayIndex * 24L * 60 * 60
                                * 1000 < System.currentTimeMillis()) {
                            AlarmBusiness.cancelAlarm(context, alarm);
                            return;
                        }
                    }
                    // 23 hours is 82,800,000 ms. A stored eat of 0 or less, or one at least that
                    // old, lets the reminder continue.
                    if (alarmupdate.eat <= 0
                            || System.currentTimeMillis() - alarmupdate.eat >= 23 * 60
                            * 60 * 1000) { // 是否需要执行操作
                        // If the broadcast copy has a recent eat, it is written back to the DAO
                        // and no notification is shown.
                        if (alarm.eat > 0
                                && System.currentTimeMillis() - alarm.eat < 23 * 60
                                * 60 * 1000) {
                            AlarmDao.getInstance(context).update(alarm);
                            return;
                        }
                        showNotification(context, alarm);
                    } else {
                        return;
                    }
                }
            }
        }
    }

    /**
     * 状态栏弹出通知，且弹出全屏显示
     */
    private void showNotification(Context context, Alarm alarm) {
        Intent intent = new Intent(context, TimeDetailNotifactionActivity.class);
        intent.putExtra("alarm", alarm);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Both PendingIntents use AlarmUtil.getId(alarm) as their request code. When cls is also
        // TimeDetailNotifactionActivity, they match the same PendingIntent, and
        // FLAG_UPDATE_CURRENT gives it the same extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, AlarmUtil.getId(alarm), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Locked screens get the detail activity. Unlocked screens get AlarmDialogActivity.
        Class<? extends Activity> cls = DeviceInfoUtil.isScreenLocked(context) ? TimeDetailNotifactionActivity.class : AlarmDialogActivity.class;
        Intent intentActivity = new Intent(context, cls);
        intentActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentActivity.putExtra("alarm", alarm);

        // The request code is per alarm, so each alarm's full-screen intent keeps its own
        // extras.
        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, AlarmUtil.getId(alarm),
                intentActivity, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // 新建状态栏通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // drugRemind is non-null here because handleIntent checks it before calling this method.
        builder.setTicker(alarm.drugRemind.patientName + "的用药：" + alarm.drugRemind.drugName).
                setContentTitle("玄关健康").setContentText(alarm.drugRemind.patientName + "的用药：" + alarm.drugRemind.drugName).
                setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis()).setOngoing(false)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE).setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true).setFullScreenIntent(pendingIntent2, false)
                .setSound(getSoundUri(context, alarm));

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // 取消之前的并且弹出新的
        notificationManager.cancel(AlarmUtil.getId(alarm));
        // 通过通知管理器发送通知
        notificationManager.notify(AlarmUtil.getId(alarm), builder.build());
        alarm.times++;
    }

    private Uri getSoundUri(Context context, Alarm alarm) {
        return Uri.parse("android.resource://"+context.getPackageName()+"/raw/"+alarm.drugRemind.soundName);
    }

    private PowerManager.WakeLock getWakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running during handleIntent.
        return pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AlarmWakeLock");
    }
}
