/*
 * Screen for creating or editing a medication reminder. It takes an optional `DrugRemind` from the
 * intent, shows its fields, and lets the user set up to four half-hour alarm times, a repeat
 * period, a repeat day count, a patient and a ringtone. Four `NumberPicker`s index into
 * `REMIND_TIME`, and `mAlarmIndex` keeps each slot's chosen position, with 0 meaning unset. Saving
 * validates the names and writes the reminder through `DrugRemindDao`. It then deletes and cancels
 * alarms cleared in the UI, creates or updates the rest through `AlarmDao`, schedules them with
 * `AlarmBusiness`, posts the reminder on `EventBus` and finishes.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.media.SoundPlayer;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.dao.AlarmDao;
import com.bellalia.dgrouppatient.db.dao.DrugRemindDao;
import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.medicine.common.utils.DrugRemind;
import com.bellalia.mediecinelibraryrealize.entity.AlarmBusiness;
import com.j256.ormlite.dao.Dao;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class AddDurgRemindActivity extends BaseActivity {
    /**
     * Holds 49 entries: index 0 is the "--:--" placeholder for no alarm, and each hour h fills
     * index 2h+1 with h:00 and index 2h+2 with h:30.
     */
    public static final String[] REMIND_TIME = new String[49];
    /**
     * Labels for the repeat period picker; the chosen position is stored as `repeatPeriodIndex`,
     * with 0 as no repeat, 1 as daily and n as every n days, up to 7.
     */
    public static final ArrayList<String> REPEAT_PERIOD = new ArrayList<>();
    /**
     * Has 31 labels: position 0 is no repeat and position n reads n days; the chosen position is
     * stored as `repeatDayIndex`.
     */
    public static final ArrayList<String> REPEAT_DAY = new ArrayList<>();
    /**
     * `mSoundNames` and `mSoundDescs` are parallel lists, so one `soundIndex` gives both the raw
     * resource name and its label; valid indexes are 0 to 10.
     */
    private static final List<String> mSoundNames = new ArrayList<String>();
    private static final List<String> mSoundDescs = new ArrayList<String>();
    static {
        REMIND_TIME[0] = "--:--";
        for(int i = 1; i <= 24; i++) {
            // Trace for i = 9: index 17 gets "08:00" and index 18 gets "08:30"; the last pass, i =
            // 24, fills 47 with "23:00" and 48 with "23:30".
            REMIND_TIME[i * 2 - 1] = String.format("%02d:00", i - 1);
            REMIND_TIME[i * 2] = String.format("%02d:30", i - 1);
        }
        
        REPEAT_PERIOD.add("不重复");
        REPEAT_PERIOD.add("每天");
        REPEAT_PERIOD.add("每2天");
        REPEAT_PERIOD.add("每3天");
        REPEAT_PERIOD.add("每4天");
        REPEAT_PERIOD.add("每5天");
        REPEAT_PERIOD.add("每6天");
        REPEAT_PERIOD.add("每7天");
        
        REPEAT_DAY.add("不重复");
        for(int i = 1; i <= 30; i++) {
            REPEAT_DAY.add(i + "天");
        }
        
        mSoundNames.add("drug_remind_01");
        mSoundDescs.add("班得瑞钢琴曲");
        
        mSoundNames.add("drug_remind_02");
        mSoundDescs.add("传统好听的特效铃声");
        
        mSoundNames.add("drug_remind_03");
        mSoundDescs.add("单纯清脆和缓铃声");
        
        mSoundNames.add("drug_remind_04");
        mSoundDescs.add("经典铃声");
        
        mSoundNames.add("drug_remind_05");
        mSoundDescs.add("流水细腻轻柔铃声");
        
        mSoundNames.add("drug_remind_06");
        mSoundDescs.add("清爽铃声");
        
        mSoundNames.add("drug_remind_07");
        mSoundDescs.add("十分悦耳的铃声");
        
        mSoundNames.add("drug_remind_08");
        mSoundDescs.add("天使简约优美铃声");
        
        mSoundNames.add("drug_remind_09");
        mSoundDescs.add("唯美的铃声");
        
        mSoundNames.add("drug_remind_10");
        mSoundDescs.add("温馨的铃声");
        
        mSoundNames.add("drug_remind_11");
        mSoundDescs.add("预约舒缓适宜铃声");
    }
    
    private static final String TAG = AddDurgRemindActivity.class.getSimpleName();
    private static final long MILLISECOND_OF_DAY = 1000 * 60 * 60 * 24;
    private static final int DIALOG_REMIND_SOUND = 1;
    
    @Bind(R.id.numberPicker1) NumberPicker mNumberPicker1;
    @Bind(R.id.numberPicker2) NumberPicker mNumberPicker2;
    @Bind(R.id.numberPicker3) NumberPicker mNumberPicker3;
    @Bind(R.id.numberPicker4) NumberPicker mNumberPicker4;
    @Bind(R.id.repeat_period) TextView mRepeatPeriod;
    @Bind(R.id.repeat_day) TextView mRepeatDay;
    @Bind(R.id.patient_name) TextView mPatientName;
    @Bind(R.id.drug_name) EditText mDrugName;
    @Bind(R.id.remid_sound) TextView mRemidSound;
    
    @Bind(R.id.alarm1) TextView mAlarm1;
    @Bind(R.id.alarm2) TextView mAlarm2;
    @Bind(R.id.alarm3) TextView mAlarm3;
    @Bind(R.id.alarm4) TextView mAlarm4;
    
    /**
     * The initial 2 is replaced in `initData` by the incoming reminder's `soundIndex`.
     */
    private int mSoundIndex = 2;
    private int mRepeatDayIndex;
    private int mRepeatPeriodIndex;
    // Selected time index of each of the four alarms, 0 means not set.
    private int[] mAlarmIndex = new int[4];
    /**
     * Copied from the incoming reminder and written into the freshly built `DrugRemind` on save,
     * so the saved object keeps the same `_id`.
     */
    private int mId;
    
    private boolean mIsCreate;
    
    /**
     * The reminder as loaded, or a new empty one. Saving builds a separate object, so this one
     * changes only when the sound dialog is confirmed (its `soundIndex`) and when cleared alarms
     * are pruned from its `alarms` list.
     */
    private DrugRemind mDrugRemind;
    
    /**
     * `mOptionsPicker1` chooses the repeat period and `mOptionsPicker2` the repeat day count; both
     * are created in `initOptionsPickerView`.
     */
    OptionsPickerView<String> mOptionsPicker1;
    OptionsPickerView<String> mOptionsPicker2;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_drug_remind);
        ButterKnife.bind(this);
        this.setTheme(R.style.ActionSheetStyleiOS7);
        
        // Order matters: `initData` fills the indexes and `mAlarmIndex`, and `initView` creates
        // the option pickers. `updateView` then reads both, and calling it earlier would hit null
        // pickers.
        initData();
        initView();
        updateView();
    }
    
    private void initData() {
        // Without a "drugRemind" extra the screen works on a new `DrugRemind`, which means
        // creating rather than editing.
        mDrugRemind = (DrugRemind) getIntent().getSerializableExtra("drugRemind");
        
        if (mDrugRemind == null) {
            mDrugRemind = new DrugRemind();
        }
        
        mId = mDrugRemind._id;
        
        mSoundIndex = mDrugRemind.soundIndex;
        mRepeatDayIndex = mDrugRemind.repeatDayIndex;
        mRepeatPeriodIndex = mDrugRemind.repeatPeriodIndex;
        initAlarmIndex();
        // The player is created here so the sound dialog can preview ringtones, and it is released
        // in `onDestroy`.
        mSoundPlayer = new SoundPlayer(this);
    }
    
    private void initAlarmIndex() {
        if (null == mDrugRemind || null == mDrugRemind.alarms) {
            return;
        }
        
        // `alarm.number` is the slot 0 to 3 and is used directly as the array index; `alarm.index`
        // is a position in `REMIND_TIME`. A number outside 0 to 3 would throw here.
        for (Alarm alarm : mDrugRemind.alarms) {
            mAlarmIndex[alarm.number] = alarm.index;
        }
    }
    
    private void initView() {
        initNumberPicker(mNumberPicker1);
        initNumberPicker(mNumberPicker2);
        initNumberPicker(mNumberPicker3);
        initNumberPicker(mNumberPicker4);
        initOptionsPickerView();
    }
    
    private void updateView() {
        mPatientName.setText(mDrugRemind.patientName);
        mDrugName.setText(mDrugRemind.drugName);
        // Reads the reminder's own indexes, which equal the `m*Index` copies at this point because
        // `initData` just copied them.
        mRemidSound.setText(mSoundDescs.get(mDrugRemind.soundIndex));
        mRepeatPeriod.setText(REPEAT_PERIOD.get(mDrugRemind.repeatPeriodIndex));
        mRepeatDay.setText(REPEAT_DAY.get(mDrugRemind.repeatDayIndex));
        
        // A value of 0 shows the "--:--" placeholder on the picker.
        mNumberPicker1.setValue(mAlarmIndex[0]);
        mNumberPicker2.setValue(mAlarmIndex[1]);
        mNumberPicker3.setValue(mAlarmIndex[2]);
        mNumberPicker4.setValue(mAlarmIndex[3]);
        
        // The alarm labels are refreshed explicitly here, so they match the restored picker values
        // without relying on a change callback.
        changeAlarmBackground(mAlarm1, mAlarmIndex[0]);
        changeAlarmBackground(mAlarm2, mAlarmIndex[1]);
        changeAlarmBackground(mAlarm3, mAlarmIndex[2]);
        changeAlarmBackground(mAlarm4, mAlarmIndex[3]);
        mOptionsPicker1.setSelectOptions(mDrugRemind.repeatPeriodIndex);
        mOptionsPicker2.setSelectOptions(mDrugRemind.repeatDayIndex);
    }

    private void initOptionsPickerView() {
        mOptionsPicker1 = new OptionsPickerView<String>(this);
        mOptionsPicker1.setPicker(REPEAT_PERIOD);
        mOptionsPicker1.setTitle("重复周期");
        mOptionsPicker1.setCyclic(false, true, true);
        mOptionsPicker1.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            // `options1` is the position in the single-column list; only the label and
            // `mRepeatPeriodIndex` change, and the reminder itself is untouched until save.
            public void onOptionsSelect(int options1, int option2, int options3) {
                mRepeatPeriod.setText(REPEAT_PERIOD.get(options1));
                mRepeatPeriodIndex = options1;
            }
        });
        
        mOptionsPicker2 = new OptionsPickerView<String>(this);
        mOptionsPicker2.setPicker(REPEAT_DAY);
        mOptionsPicker2.setTitle("重复天数");
        mOptionsPicker2.setCyclic(false, true, true);
        mOptionsPicker2.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            public void onOptionsSelect(int options1, int option2, int options3) {
                mRepeatDay.setText(REPEAT_DAY.get(options1));
                mRepeatDayIndex = options1;
            }
        });
    }
    
    private void initNumberPicker(NumberPicker numberPicker) {
        // Setting the displayed values together with a 0 to 48 range makes each picker value equal
        // to its `REMIND_TIME` index.
        numberPicker.setDisplayedValues(REMIND_TIME);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(REMIND_TIME.length - 1);
        
        // All four pickers route through `onValueChangeHandler`, which uses the picker's id to
        // choose the alarm slot.
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onValueChangeHandler(picker, oldVal, newVal);
            }
        });
    }
    
    private SoundPlayer mSoundPlayer;
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case DIALOG_REMIND_SOUND:
            
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setTitle("选择铃声")
                   .setSingleChoiceItems(mSoundDescs.toArray(new String[0]), mDrugRemind.soundIndex, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            mSoundIndex = which;
                            Uri uri = Uri.parse("android.resource://com.bellalia.dgrouppatient/"
                                    + "raw"
                                    + "/" + mSoundNames.get(which));
                            mSoundPlayer.play(uri);
                        }
                    })
                   .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Discard the sound picked in the dialog.
                            mSoundIndex = mDrugRemind.soundIndex;
                            mSoundPlayer.stop();
                        }
                    })
                   .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        // Confirming commits `mSoundIndex` into `mDrugRemind.soundIndex`, so later
                        // cancels revert to this choice instead of the original one.
                        public void onClick(DialogInterface dialog, int which) {
                            mRemidSound.setText(mSoundDescs.get(mSoundIndex));
                            mDrugRemind.soundIndex = mSoundIndex;
                            mSoundPlayer.stop();
                        }
                   })
                   .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Only the first back press (repeat count 0) resets the preview.
                            // Returning false lets the dialog still handle back and cancel, which
                            // also runs the cancel listener below.
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                mSoundIndex = mDrugRemind.soundIndex;
                                mSoundPlayer.stop();
                            }
                            return false;
                        }
                    });
            
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Dismissing without a button discards the sound picked in the dialog.
                    mSoundIndex = mDrugRemind.soundIndex;
                    mSoundPlayer.stop();
                }
            });
            dialog = builder.create();
            break;
        }
        
        return dialog;
    }
    
    /**
     * `oldVal` is not used; only the new position is stored in the slot and shown on the matching
     * label.
     */
    private void onValueChangeHandler(NumberPicker picker, int oldVal, int newVal) {
        switch (picker.getId()) {
        case R.id.numberPicker1:
            mAlarmIndex[0] = newVal;
            changeAlarmBackground(mAlarm1, newVal);
            break;
            
        case R.id.numberPicker2:
            mAlarmIndex[1] = newVal;
            changeAlarmBackground(mAlarm2, newVal);
            break;
            
        case R.id.numberPicker3:
            mAlarmIndex[2] = newVal;
            changeAlarmBackground(mAlarm3, newVal);
            break;
            
        case R.id.numberPicker4:
            mAlarmIndex[3] = newVal;
            changeAlarmBackground(mAlarm4, newVal);
            break;
        }
    }
    
    /**
     * Position 0 shows the gray "add alarm" placeholder with the gray clock. Any other position
     * shows its `REMIND_TIME` text in blue with the blue clock, for example position 36 as
     * "17:30".
     */
    private void changeAlarmBackground(TextView textView, int position) {
        if (position == 0) {
            textView.setTextColor(getResources().getColor(R.color.gray_cccccc));
            textView.setText("添加闹钟");
            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clock_gray, 0, 0);
        } else {
            textView.setTextColor(getResources().getColor(R.color.blue_30b2cc));
            textView.setText(REMIND_TIME[position]);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clock_blue, 0, 0);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        
        switch (requestCode) {
        // Request code 1 comes from `onSelectPatienClick`. Only the "userName" extra is used, and
        // it goes into `mPatientName`, which `saveAlarm` later reads and validates.
        case 1:
            if (data != null) {
                mPatientName.setText(data.getStringExtra("userName"));
            }
            break;
        }
    }

    @OnClick(R.id.back_btn)
    public void onBackClick(View view){
        finish();
    }
    
    @OnClick(R.id.right_menu)
    public void onRightMenuClick() {
        saveAlarm();
    }
    
    private void saveAlarm() {
        // The drug name is checked first, then the patient name. The first empty one shows a toast
        // and returns before anything is written.
        if (TextUtils.isEmpty(mDrugName.getText().toString())) {
            ToastUtil.showToast(this, "药品名称不能为空");
            return;
        }
        
        if (TextUtils.isEmpty(mPatientName.getText().toString())) {
            ToastUtil.showToast(this, "服药者不能为空");
            return;
        }
        
        // Built from the current UI state and indexes, not from `mDrugRemind`.
        DrugRemind drugRemind = buildDrugRemindFormUI();
        Dao.CreateOrUpdateStatus status = DrugRemindDao.getInstance().addOrUpdate(drugRemind);
        // A null status is treated as failure, and then no alarms are deleted, saved or scheduled.
        if (status == null) {
            ToastUtil.showToast(this, "添加失败");
        } else {
            // Delete the alarms that have been cleared in the UI.
            deleteAlarmIfNeed();
            
            // Add or update the alarms.
            List<Alarm> alarms = buildAlarmFromUI(drugRemind);
            // Each alarm is persisted before scheduling; slots that already had an alarm carry its
            // `_id` from `getAlarmId`, and new slots carry -1.
            for (Alarm alarm : alarms) {
                AlarmDao.getInstance().createOrUpdate(alarm);
            }
            drugRemind.alarms = alarms;
            AlarmBusiness.setAlarms(this, alarms);
            
            // Posts the saved reminder with its `alarms` list attached, so subscribers receive the
            // reminder together with its current alarms.
            EventBus.getDefault().post(drugRemind);
            
            if (status.isCreated()) {
                ToastUtil.showToast(this, "添加成功");
            } else {
                ToastUtil.showToast(this, "修改成功");
            }
            
            finish();
        }
    }
    
    private List<Alarm> buildAlarmFromUI(DrugRemind drugRemind) {
        List<Alarm> alarms = new ArrayList<Alarm>(4);
        
        // Example: `mAlarmIndex` {17, 0, 36, 0} gives two alarms: number 0 at 08:00 with index 17,
        // and number 2 at 17:30 with index 36.
        for (int i = 0; i < mAlarmIndex.length; i++) {
            if (mAlarmIndex[i] != 0) {
                Alarm alarm = new Alarm();
                alarm._id = getAlarmId(i);
                alarm.hour = getHour(mAlarmIndex[i]);
                alarm.minute = getMinute(mAlarmIndex[i]);
                alarm.number = i;
                alarm.index = mAlarmIndex[i];
                alarm.drugRemind = drugRemind;
                alarms.add(alarm);
            }
        }
        
        return alarms;
    }
    
    /**
     * Compares the loaded reminder's alarms against the current slots; every stored alarm whose
     * slot is now 0 is removed from `mDrugRemind.alarms`, deleted from the database and cancelled
     * with `AlarmBusiness`.
     */
    private void deleteAlarmIfNeed() {
        if (mDrugRemind == null || mDrugRemind.alarms == null) {
            return;
        }
        
        List<Alarm> deletedAlarms = new ArrayList<Alarm>(4);
        for (Alarm alarm : mDrugRemind.alarms) {
            if (mAlarmIndex[alarm.number] == 0) {
                deletedAlarms.add(alarm);
            }
        }
        
        // Skips the DAO and cancel calls when no alarm was cleared.
        if (deletedAlarms.size() > 0) {
            mDrugRemind.alarms.removeAll(deletedAlarms);
            AlarmDao.getInstance().delete(deletedAlarms);
            AlarmBusiness.cancelAlarms(this, deletedAlarms);
        }
    }
    
    /**
     * Returns the `_id` of the loaded alarm in slot `number`, or -1 when the reminder has no
     * alarms or none in that slot.
     */
    private int getAlarmId(int number) {
        int alarmId = -1;
        
        if (mDrugRemind == null || mDrugRemind.alarms == null) {
            return alarmId;
        }
        
        for (Alarm alarm : mDrugRemind.alarms) {
            if (alarm.number == number) {
                alarmId = alarm._id;
                break;
            }
        }
        
        return alarmId;
    }
    
    
    private DrugRemind buildDrugRemindFormUI() {
        DrugRemind drugRemind = new DrugRemind();
        drugRemind._id = mId;
        drugRemind.drugName = mDrugName.getText().toString();
        drugRemind.patientName = mPatientName.getText().toString();
        
        drugRemind.soundIndex = mSoundIndex;
        // `mSoundIndex` has to stay within 0 to 10, because it indexes both sound lists.
        drugRemind.soundName = mSoundNames.get(mSoundIndex);
        drugRemind.soundDesc = mSoundDescs.get(mSoundIndex);
        
        drugRemind.repeatPeriodIndex = mRepeatPeriodIndex;
        drugRemind.repeatDayIndex = mRepeatDayIndex;
        
        return drugRemind;
    }
    
    @OnClick(R.id.repeat_period_layout)
    public void onRepeatPeriodClick(View view) {
        mOptionsPicker1.show();
    }
    
    @OnClick(R.id.repeat_day_layout)
    public void onRepeatDayClick(View view) {
        mOptionsPicker2.show();
    }
    
    @OnClick(R.id.select_patient_layout)
    public void onSelectPatienClick(View view) {
        Intent intent = new Intent(this, PatientListActivity.class);
        // Request code 1 is the case handled in `onActivityResult`.
        startActivityForResult(intent, 1);
    }
    
    @OnClick(R.id.select_remind_sound_layout)
    public void onSelectRemindSoundClick(View view) {
        // Leads to `onCreateDialog` with `DIALOG_REMIND_SOUND`.
        showDialog(DIALOG_REMIND_SOUND);
    }
    
    /**
     * Example: position 18 is "08:30", giving hour 8. Position 0 returns 0 without reading the
     * table.
     */
    private int getHour(int position) {
        int hour = 0;
        if (position != 0) {
            String time = REMIND_TIME[position];
            hour = Integer.parseInt(time.split(":")[0]);
        }
        
        return hour;
    }
    
    /**
     * Example: position 18 is "08:30", giving minute 30; position 1 is "00:00", giving 0.
     */
    private int getMinute(int position) {
        int minute  = 0;
        if (position != 0) {
            String time = REMIND_TIME[position];
            minute = Integer.parseInt(time.split(":")[1]);
        }
        
        return minute;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player created in `initData`.
        mSoundPlayer.release();
    }
}
