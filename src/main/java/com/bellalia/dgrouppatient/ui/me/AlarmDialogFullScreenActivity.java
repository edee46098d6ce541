package com.bellalia.dgrouppatient.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.service.PlayMusicService;
import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.mediecinelibraryrealize.entity.AlarmBusiness;
import com.bellalia.mediecinelibraryrealize.entity.AlarmDao;

/**
 * The screen a drug reminder brings up when it rings (the extra "alarm", the Alarm that rang): it
 * shows over the lock screen which drug is due, for whom and at what time. "已服药" stops the ring
 * and records the dose as taken now; "5分钟后提醒" stops it and rings again in five minutes; the close
 * button only stops the ring. A subclass names the layout, which has the views tv_drug, tv_alarm,
 * btn_eat, btn_later and btn_close.
 */
public abstract class AlarmDialogFullScreenActivity extends Activity implements View.OnClickListener {

    protected Alarm mAlarm;

    /** The layout of the screen. */
    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(getLayoutResId());
        findViewById(R.id.btn_eat).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_later).setOnClickListener(this);
        showAlarm(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showAlarm(intent);
    }

    private void showAlarm(Intent intent) {
        mAlarm = (Alarm) intent.getSerializableExtra("alarm");
        TextView drug = (TextView) findViewById(R.id.tv_drug);
        TextView alarm = (TextView) findViewById(R.id.tv_alarm);
        drug.setText("");
        if (mAlarm == null) {
            return;
        }
        String time = String.format("%02d:%02d", mAlarm.hour, mAlarm.minute);
        if (mAlarm.drugRemind != null) {
            drug.setText(mAlarm.drugRemind.drugName);
            alarm.setText(mAlarm.drugRemind.patientName + "  " + time + " 该服药了");
        } else {
            alarm.setText(time + " 该服药了");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_eat) {
            stopRing();
            if (mAlarm != null) {
                mAlarm.eat = System.currentTimeMillis();
                AlarmDao.getInstance(this).update(mAlarm);
            }
            finish();
        } else if (id == R.id.btn_later) {
            stopRing();
            if (mAlarm != null) {
                AlarmBusiness.snooze(this, mAlarm);
            }
            finish();
        } else if (id == R.id.btn_close) {
            stopRing();
            finish();
        }
    }

    private void stopRing() {
        DApplication.getMediaPlayer().stop();
        stopService(new Intent(this, PlayMusicService.class));
    }
}
