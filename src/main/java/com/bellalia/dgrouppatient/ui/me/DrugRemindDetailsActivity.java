/*
 * Shows one medication reminder read-only and hands it to the alarm editing screen. The reminder
 * comes from the launching intent, either directly or inside an alarm that is passed to
 * AlarmBusiness.setAlarm. While the activity lives, it can also arrive through EventBus posts.
 * Each source replaces mDrugRemind, and then updateView copies it into the bound text views.
 * onCreate binds views before initData and updateView touch them, and the EventBus registration
 * made there is undone in onDestroy.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgrouppatient.R;
import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.medicine.common.utils.DrugRemind;
import com.bellalia.mediecinelibraryrealize.activity.SetAlertActivity;
import com.bellalia.mediecinelibraryrealize.entity.AlarmBusiness;

import de.greenrobot.event.EventBus;

public class DrugRemindDetailsActivity extends BaseActivity{

	@Bind(R.id.title)
	TextView mTitle;
	@Bind(R.id.right_menu)
	TextView mRightMenu;

	@Bind(R.id.repeat_period)
	TextView mRepeatPeriod;
	@Bind(R.id.repeat_day)
	TextView mRepeatDay;
	@Bind(R.id.patient_name)
	TextView mPatientName;
	@Bind(R.id.drug_name)
	TextView mDrugName;
	@Bind(R.id.time)
	TextView mTime;

	/**
	 * The reminder currently shown. It stays null when the intent carries neither extra, and then
	 * updateView leaves the views untouched.
	 */
	private DrugRemind mDrugRemind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_drug_remind_details);
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		initData(getIntent());
		initView();
		updateView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		initData(intent);
		updateView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread for each posted DrugRemind, so it can update views
	 * directly. Null posts are ignored.
	 */
	public void onEventMainThread(DrugRemind drugRemind) {
		if (drugRemind != null ) {
			mDrugRemind = drugRemind;
			updateView();
		}
	}

	private void initData(Intent intent) {
		if (intent != null) {
			mDrugRemind = (DrugRemind) intent.getSerializableExtra("drugRemind");
			// Fallback for a launch from an alarm: the reminder is taken from the alarm, and the
			// alarm itself is passed to AlarmBusiness.setAlarm.
			if (mDrugRemind == null) {
				Alarm alarm = (Alarm)intent.getSerializableExtra("alarm");
				if (alarm != null) {
					mDrugRemind = alarm.drugRemind;
					AlarmBusiness.setAlarm(this, alarm);
				}
			}
		}
	}

	private void initView() {
		mTitle.setText("提醒详情");
		mRightMenu.setText("编辑");
	}

	private void updateView() {
		if (mDrugRemind != null) {
			mDrugName.setText(mDrugRemind.drugName);
			mPatientName.setText(mDrugRemind.patientName);
			// The stored indexes pick display labels from the lists kept on AddDurgRemindActivity.
			mRepeatPeriod.setText(AddDurgRemindActivity.REPEAT_PERIOD.get(mDrugRemind.repeatPeriodIndex));
			mRepeatDay.setText(AddDurgRemindActivity.REPEAT_DAY.get(mDrugRemind.repeatDayIndex));
			mTime.setText(getAlarmTime());
		}
	}

	/**
	 * Builds a space-separated list of remind-time labels, skipping alarms with index 0. For
	 * alarms indexed 0, 2 and 3, the labels at 2 and 3 are joined by one space. trim drops the
	 * trailing space, and the method returns an empty string when there are no alarms.
	 */
	private String getAlarmTime() {
		String str = "";
		if (mDrugRemind != null&&mDrugRemind.alarms !=null) {
			StringBuilder builder = new StringBuilder();
			for (Alarm alarm: mDrugRemind.alarms) {
				if (alarm.index != 0) {
					builder.append(AddDurgRemindActivity.REMIND_TIME[alarm.index] + " ");
				}
			}
			str = builder.toString().trim();
		}
		return str;
	}

	@OnClick(R.id.back_btn)
	public void onBackClick(View view) {
		finish();
	}

	@OnClick(R.id.right_menu)
	public void onRightMenuClick() {
		Intent intent;
		intent = new Intent(this, SetAlertActivity.class);
		Bundle bundle = new Bundle();
		// The reminder goes as a serializable inside a bundle under "patient", next to its owner
		// id and patient name as plain extras, with the create flag false.
		bundle.putSerializable("patient", mDrugRemind);
		intent.putExtra("patient",bundle);
		intent.putExtra("Patientid", mDrugRemind.ownerUserId);
		intent.putExtra("Patientname", mDrugRemind.patientName);
		intent.putExtra("create", false);
		startActivityForResult(intent, 0);
	}
}
