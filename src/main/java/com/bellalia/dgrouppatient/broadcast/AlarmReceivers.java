/*
 * Receives medication reminder alarm broadcasts and decides, off the main thread, whether each one
 * should really ring. onReceive hands the intent to a worker thread that keeps the broadcast
 * pending and holds a partial wake lock. On that thread, handleIntent reloads the stored alarm and
 * drops the ring if reminding is off, the alarm has expired (cancelling it), a dose was taken or a
 * ring happened within 23 hours, or the set time is 10 or more minutes from now. showNotification
 * always starts PlayMusicService, then opens a dialog when this app is in front, or else posts a
 * notification and saves the ring count and time.
 */
package com.bellalia.dgrouppatient.broadcast;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.bellalia.common.utils.DeviceInfoUtil;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.service.PlayMusicService;
import com.bellalia.dgrouppatient.ui.me.AlarmDialogActivity;
import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.mediecinelibraryrealize.activity.TimeDetailNotifactionActivity;
import com.bellalia.mediecinelibraryrealize.entity.AlarmBusiness;
import com.bellalia.mediecinelibraryrealize.entity.AlarmDao;
import com.bellalia.mediecinelibraryrealize.utils.AlarmUtil;
import com.bellalia.mediecinelibraryrealize.utils.TimeUtils;

import java.util.ArrayList;

/**
 * 提醒类的Receivers
 */
public class AlarmReceivers extends BroadcastReceiver {
	private static final String TAG = AlarmReceivers.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		// The thread name is the current time in milliseconds. The constructor calls goAsync and
		// acquires the wake lock, so it must run here inside onReceive.
		new showNotifactionThread(System.currentTimeMillis() + "", context,
				intent).start();
	}

	/**
	 * The intent carries the Alarm serialized inside a Bundle under "alarm", and an optional
	 * "fiveminutes" string extra that skips the time-window check.
	 */
	private synchronized void handleIntent(Context context, Intent intent) {
		Bundle bundle = intent.getBundleExtra("alarm");
		String fiveminutes = intent.getStringExtra("fiveminutes");
		Alarm paramAlarm = null;
		if (bundle != null)
			paramAlarm = (Alarm) bundle.getSerializable("alarm");
		if (paramAlarm == null || paramAlarm.drugRemind == null)
			return;
		Alarm newAlarm = null;
		try {
			// The checks below work on this copy rather than on the deserialized object.
			newAlarm = paramAlarm.deepCopy();
		} catch (Exception e) {

			e.printStackTrace();
		}
		ArrayList<Alarm> alarmUpdates = null;
		try {
			// The stored row with the same creation time is taken as the alarm's current state; a
			// failed query is handled like finding no row.
			alarmUpdates = (ArrayList<Alarm>) AlarmDao.getInstance(context)
					.queryByCreateTime(newAlarm);
		} catch (Exception e) {

		}
		if (alarmUpdates == null || alarmUpdates.size() == 0)
			return;
		Alarm updateAlarm = alarmUpdates.get(0);
		// Returns when the stored alarm has no drugRemind, or when either the stored or the
		// incoming alarm has isRemind switched off.
		if (updateAlarm.drugRemind == null
				|| ! ((updateAlarm.drugRemind == null || updateAlarm.drugRemind.isRemind) && (newAlarm.drugRemind == null || newAlarm.drugRemind.isRemind))) {
			return;
		}
		// 比较开始和结束日期，如果超出了结束时间，则不再提醒
		if (updateAlarm.drugRemind != null && newAlarm.drugRemind != null) {
			boolean isExpired = TimeUtils.isAlarmExpired(updateAlarm);
			if (isExpired) {
				AlarmBusiness.cancelAlarm(context, updateAlarm);
				return;
			}
		}
		// 服药后23个小时内不再提醒
		if (updateAlarm.eat > 0
				&& (System.currentTimeMillis() - updateAlarm.eat) < 23 * 3600 * 1000) {
			return;
		}
		if (newAlarm.eat > 0
				&& (System.currentTimeMillis() - newAlarm.eat) < 23 * 3600 * 1000) {
			return;
		}
		//如果是手动设置提醒间隔时间，再次提醒时会实时更新数据库的提醒时间。因此控制在23小时内
		if (newAlarm.isStep == 0 && newAlarm.eat == 0 && newAlarm.ringTime != 0
				&& (newAlarm.ringTime + 23 * 3600 * 1000) > System.currentTimeMillis()) {
			return;
		}
		int[] s = TimeUtils.parseDate2(System.currentTimeMillis());
		// The current hour and minute go in the same argument positions as the alarm's hour and
		// minute, and both are placed on the begindata day, so only the time of day is compared.
		long nowRing = TimeUtils.getTime(s[5], s[6],
				newAlarm.drugRemind.begindata);
		long ringsettime = TimeUtils.getTime(newAlarm.hour, newAlarm.minute,
				newAlarm.drugRemind.begindata);
		long alowTime = 10 * 60 * 1000;
		long wucha = Math.abs(nowRing - ringsettime);
		// Example: an alarm set for 08:00 that fires at 08:07 is 7 minutes off and goes on; at
		// 08:15 it returns unless "fiveminutes" is non-empty.
		if (wucha >= alowTime && TextUtils.isEmpty(fiveminutes))
			return;
		// 判断这一轮铃声是否已经超过应该提醒的时间
		boolean isShouldRing = TimeUtils.isAlarmShouldRing(newAlarm);
		boolean isExpired = TimeUtils.isAlarmExpired(newAlarm);
		// && binds tighter than ||, so a non-empty "fiveminutes" extra shows the reminder even
		// when the alarm has expired.
		if (isShouldRing && !isExpired || !TextUtils.isEmpty(fiveminutes)) {
			showNotification(context, newAlarm);
		} else {
			if (isExpired)
				AlarmBusiness.cancelAlarm(context, newAlarm);
		}
	}

	/**
	 * The music service gets the alarm wrapped in a Bundle, while the activity intents carry it
	 * directly as a serializable extra.
	 */
	private void showNotification(Context context, Alarm alarm) {
		Class<? extends Activity> activity2 = null;
		Intent music = new Intent(context, PlayMusicService.class);
		Bundle b = new Bundle();
		b.putSerializable("alarm", alarm);
		music.putExtra("alarm", b);
		context.startService(music);

		Intent showDetail = new Intent(context,
				TimeDetailNotifactionActivity.class);
		showDetail.putExtra("alarm", alarm);
		showDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		boolean islock = false;

		activity2 = AlarmDialogActivity.class;
		
		String activityShortName = getCurrentActivity(context);
		String pkgName = getCurrentPackageName(context);
		// The reminder counts as locked when the screen is locked, or when the top activity is
		// outside both medicine-library packages and the front task's base package is not this
		// app's.
		if(DeviceInfoUtil.isScreenLocked(context) || !activityShortName.contains("com.bellalia.mediecinelibraryrealize")
				&& !activityShortName.contains("com.bellalia.mediecinelibraryrealizedoctor")
				&& !pkgName.contains("com.bellalia.dgrouppatient")){
			//后台运行或者锁屏
			islock = true;
			activity2 = TimeDetailNotifactionActivity.class;
		}
		Intent showDetail2 = new Intent(context, activity2);
		showDetail2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		showDetail2.putExtra("alarm", alarm);
		// Only this branch bumps times and ringTime and saves them; that stored ringTime is what
		// the 23-hour check in handleIntent reads.
		if (islock) {
			PendingIntent pi = PendingIntent.getActivity(context,
					AlarmUtil.getId(alarm), showDetail2,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context);
			builder.setTicker(
					alarm.drugRemind.patientName + "的用药：" + alarm.drugRemind.drugName)
					.setContentTitle("玄关健康")
					.setContentText(
							alarm.drugRemind.patientName + "的用药："
									+ alarm.drugRemind.drugName)
					.setContentIntent(pi).setWhen(System.currentTimeMillis())
					.setOngoing(false).setDefaults(Notification.DEFAULT_VIBRATE)
					.setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true);
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// The request code and the notification id both come from AlarmUtil.getId. A new ring
			// for the same alarm therefore replaces its old notification, and FLAG_UPDATE_CURRENT
			// refreshes the PendingIntent's extras.
			nm.cancel(AlarmUtil.getId(alarm));
			nm.notify(AlarmUtil.getId(alarm), builder.build());
			alarm.times++;
			alarm.ringTime = System.currentTimeMillis();
			AlarmDao.getInstance(context).update(alarm);
		} else {
			context.startActivity(showDetail2);
		}
	}

	/**
	 * A partial wake lock keeps the CPU running while the screen is off; each call creates a new
	 * lock.
	 */
	private PowerManager.WakeLock getWakeLock(Context context) {
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		return pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AlarmWakeLock");
	}

	/**
	 * 获取当前activity
	 */

	public String getCurrentActivity(Context cxt) {

		// Returns the full class name of the top activity in the front task, or "" when no task is
		// listed.
		ActivityManager am = (ActivityManager) cxt
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The system lists only this app's own tasks: none while the app has no screen.
		if (am.getRunningTasks(1).isEmpty())
			return "";
		ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(1)
				.get(0);
		String shortClassName = runningTaskInfo.topActivity
				.getShortClassName(); // 类名
		String className = runningTaskInfo.topActivity.getClassName(); // 完整类名
		String packageName = runningTaskInfo.baseActivity.getPackageName(); // 包名
		return className;
	}
	
	/*
	 * 包名
	 */
	public String getCurrentPackageName(Context cxt) {
		// Returns the package of the front task's base activity, or "" when no task is listed.
		ActivityManager am = (ActivityManager) cxt
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (am.getRunningTasks(1).isEmpty())
			return "";
		ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(1)
				.get(0);
		String shortClassName = runningTaskInfo.topActivity
				.getShortClassName(); // 类名
		String className = runningTaskInfo.topActivity.getClassName(); // 完整类名
		return runningTaskInfo.baseActivity.getPackageName(); // 包名
	}
	
	public static String getCurrentPkgName(Context context) {
		return "";
	}

	/**
	 * Holds the context and intent for handleIntent; the broadcast stays pending and the CPU awake
	 * until it is done.
	 */
	public class showNotifactionThread extends Thread {
		Context context;
		Intent data;
		BroadcastReceiver.PendingResult result;
		PowerManager.WakeLock wakeLock;

		/**
		 * Must be built on the receiver's thread during onReceive, because goAsync is only valid
		 * there.
		 */
		showNotifactionThread(String threadName, Context context, Intent data) {
			super(threadName);
			this.data = data;
			this.context = context;
			this.result = goAsync();
			this.wakeLock = getWakeLock(context);
			this.wakeLock.acquire();
		}

		@Override
		public void run() {
			// The pending result is finished and the wake lock released only after handleIntent
			// returns.
			handleIntent(this.context, this.data);
			result.finish();
			wakeLock.release();
		}
	}
}
