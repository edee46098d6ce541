/*
 * Plays an alarm's ringtone through the application-wide media player when the service is started
 * with an "alarm" bundle extra. getSoundUri turns the reminder's sound name into a raw-resource
 * URI. showNotification starts this service with the same alarm so the sound plays, and posts a
 * notification that opens the detail activity. It then bumps the alarm's ring count and ring time,
 * saves the record and reschedules the alarm. Playback is skipped while the shared player is
 * already playing.
 */
package com.bellalia.dgrouppatient.service;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.bellalia.common.utils.DeviceInfoUtil;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.R;
import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.mediecinelibraryrealize.activity.TimeDetailNotifactionActivity;
import com.bellalia.mediecinelibraryrealize.entity.AlarmBusiness;
import com.bellalia.mediecinelibraryrealize.entity.AlarmDao;
import com.bellalia.mediecinelibraryrealize.utils.AlarmUtil;

public class PlayMusicService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so callers start the service with startService, as
        // showNotification does.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent
        Bundle b = intent == null ? null : intent.getBundleExtra("alarm");
        // Without the bundle nothing plays and only the default start result is returned.
        if (b != null) {
            // getSoundUri reads alarm.drugRemind, so the serialized Alarm must be present in the
            // bundle.
            Alarm alarm = (Alarm) b.getSerializable("alarm");
            // Leaves a sound that is already playing alone instead of restarting it.
            if (!DApplication.getMediaPlayer().isPlaying()) {
                if (!DApplication.getMediaPlayer().isPlaying()) {
                    // Playback failures are only logged, and the service still returns its normal
                    // start result.
                    try {
                        DApplication.getMediaPlayer().play(getSoundUri(this, alarm));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 获取某一个提醒的闹钟铃声
     */
    public static Uri getSoundUri(Context context, Alarm alarm) {
        // This fixed default name is used when the reminder is null or has an empty sound name.
        String soundName = "静音";
        if (alarm.drugRemind != null && !TextUtils.isEmpty(alarm.drugRemind.soundName)) {
            soundName = alarm.drugRemind.soundName;
        }
        return Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + soundName);
    }


    private void showNotification(Context context, Alarm alarm) {
        // Starting this service with the alarm in a bundle extra routes it through onStartCommand,
        // which plays the ringtone.
        Intent intent = new Intent(context, PlayMusicService.class);
        Bundle b = new Bundle();
        b.putSerializable("alarm", alarm);
        intent.putExtra("alarm", b);
        context.startService(intent);

        Intent detailIntent = new Intent(context, TimeDetailNotifactionActivity.class);
        detailIntent.putExtra("alarm", alarm);
        detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent.getActivity(context, alarm._id, detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Class<? extends Activity> fullScreenClass = TimeDetailNotifactionActivity.class;

        if (DeviceInfoUtil.isScreenLocked(context)) {
            fullScreenClass = TimeDetailNotifactionActivity.class;
        }
        Intent intent1 = new Intent(context, fullScreenClass);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent1.putExtra("alarm", alarm);
        // The request code comes from AlarmUtil.getId, so each alarm id gets its own
        // PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(context, AlarmUtil.getId(alarm), intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Unlike getSoundUri, this reads drugRemind without a null check, so the reminder must be
        // set here.
        builder.setTicker(alarm.drugRemind.patientName + "的用药：" + alarm.drugRemind.drugName)
                .setContentTitle("示例应用")
                .setContentText(alarm.drugRemind.patientName + "的用药：" + alarm.drugRemind.drugName)
                .setContentIntent(fullScreenPendingIntent)
                .setWhen(System.currentTimeMillis())
                .setOngoing(false)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling and then notifying with the same id replaces any earlier notification for
        // this alarm.
        manager.cancel(AlarmUtil.getId(alarm));
        manager.notify(AlarmUtil.getId(alarm), builder.build());
        // The ring count and time are stored before rescheduling, so the schedule is computed from
        // the updated record.
        alarm.times += 1;
        alarm.ringTime = System.currentTimeMillis();
        AlarmDao.getInstance(context).update(alarm);
        // Clears the alarm's current schedule, then sets it again from the saved values.
        AlarmBusiness.cancelAlarm(context, alarm);
        AlarmBusiness.setAlarm(context, alarm);
    }
}
