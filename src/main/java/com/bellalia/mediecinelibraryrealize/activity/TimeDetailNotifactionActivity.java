/*
 * Shows one alarm built from the intent. Either button stops the shared media player, cancels the
 * alarm's notification and finishes the screen. The dose is written to the database row found by
 * the alarm's id, not to the copy carried in the intent.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.ui.me.AddDurgRemindActivity;
import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.mediecinelibraryrealize.entity.AlarmDao;
import com.bellalia.mediecinelibraryrealize.utils.AlarmUtil;

/**
 * The ringing drug reminder (Serializable extra "alarm"), shown also over the lock screen: who
 * takes which drug at which time. "已服药" records the dose, so that the reminder keeps quiet
 * for the next 23 hours; both buttons stop the ring and clear the notification.
 */
public class TimeDetailNotifactionActivity extends Activity {

    private Alarm mAlarm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the content is shown, so the screen lights up and appears above the keyguard
        // when the alarm fires.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // The extra must hold an Alarm whose drugRemind is set; both are read below without null
        // checks.
        mAlarm = (Alarm) getIntent().getSerializableExtra("alarm");

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);

        TextView time = new TextView(this);
        time.setTextSize(36);
        time.setGravity(Gravity.CENTER);
        // index is a position in AddDurgRemindActivity.REMIND_TIME, so it must lie within that
        // array.
        time.setText(AddDurgRemindActivity.REMIND_TIME[mAlarm.index]);
        content.addView(time);

        TextView drug = new TextView(this);
        drug.setTextSize(18);
        drug.setGravity(Gravity.CENTER);
        drug.setPadding(0, padding, 0, padding);
        drug.setText(mAlarm.drugRemind.patientName + "的用药：" + mAlarm.drugRemind.drugName);
        content.addView(drug);

        Button taken = new Button(this);
        taken.setText("已服药");
        taken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dose is stored before close finishes the activity.
                recordTaken();
                close();
            }
        });
        content.addView(taken);

        Button dismiss = new Button(this);
        dismiss.setText("关闭");
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        content.addView(dismiss);

        setContentView(content);
    }

    /** Stores the time of the dose on the alarm's row. */
    private void recordTaken() {
        try {
            // Rereads the row instead of saving the intent's copy, so only eat changes and any
            // other columns updated since the alarm was sent are kept.
            Alarm stored = AlarmDao.getInstance(this).queryById(mAlarm._id);
            // A row deleted in the meantime is skipped. Database errors are only logged, and the
            // screen still closes.
            if (stored != null) {
                stored.eat = System.currentTimeMillis();
                AlarmDao.getInstance(this).update(stored);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void close() {
        // Stops the application-wide player whichever button was pressed.
        DApplication.getMediaPlayer().stop();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id comes from AlarmUtil.getId for this alarm.
        manager.cancel(AlarmUtil.getId(mAlarm));
        finish();
    }
}
