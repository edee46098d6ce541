/*
 * Connects the layout's views to the activity's fields and click handlers. `bind` looks up each
 * required view by id in `source` and casts it into the matching field of `target`. It also
 * attaches debouncing click listeners that forward to the activity's handler methods. `unbind`
 * clears the view fields again. `bind` has to run before the activity reads any of these fields,
 * which is why the activity calls `ButterKnife.bind(this)` right after `setContentView`.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

import net.simonvt.numberpicker.NumberPicker;

public class AddDurgRemindActivity$$ViewBinder<T extends AddDurgRemindActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per `bind` call; `view` is reused as a scratch variable for every lookup, so each
   * lookup is paired with the cast or listener right after it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is what ButterKnife puts in its error when the id is missing from the
    // layout, so a renamed or removed view fails at bind time rather than later as a null field.
    view = finder.findRequiredView(source, R.id.numberPicker1, "field 'mNumberPicker1'");
    target.mNumberPicker1 = finder.castView(view, R.id.numberPicker1, "field 'mNumberPicker1'");
    view = finder.findRequiredView(source, R.id.numberPicker2, "field 'mNumberPicker2'");
    target.mNumberPicker2 = finder.castView(view, R.id.numberPicker2, "field 'mNumberPicker2'");
    view = finder.findRequiredView(source, R.id.numberPicker3, "field 'mNumberPicker3'");
    target.mNumberPicker3 = finder.castView(view, R.id.numberPicker3, "field 'mNumberPicker3'");
    view = finder.findRequiredView(source, R.id.numberPicker4, "field 'mNumberPicker4'");
    target.mNumberPicker4 = finder.castView(view, R.id.numberPicker4, "field 'mNumberPicker4'");
    view = finder.findRequiredView(source, R.id.repeat_period, "field 'mRepeatPeriod'");
    target.mRepeatPeriod = finder.castView(view, R.id.repeat_period, "field 'mRepeatPeriod'");
    view = finder.findRequiredView(source, R.id.repeat_day, "field 'mRepeatDay'");
    target.mRepeatDay = finder.castView(view, R.id.repeat_day, "field 'mRepeatDay'");
    view = finder.findRequiredView(source, R.id.patient_name, "field 'mPatientName'");
    target.mPatientName = finder.castView(view, R.id.patient_name, "field 'mPatientName'");
    view = finder.findRequiredView(source, R.id.drug_name, "field 'mDrugName'");
    target.mDrugName = finder.castView(view, R.id.drug_name, "field 'mDrugName'");
    view = finder.findRequiredView(source, R.id.remid_sound, "field 'mRemidSound'");
    target.mRemidSound = finder.castView(view, R.id.remid_sound, "field 'mRemidSound'");
    view = finder.findRequiredView(source, R.id.alarm1, "field 'mAlarm1'");
    target.mAlarm1 = finder.castView(view, R.id.alarm1, "field 'mAlarm1'");
    view = finder.findRequiredView(source, R.id.alarm2, "field 'mAlarm2'");
    target.mAlarm2 = finder.castView(view, R.id.alarm2, "field 'mAlarm2'");
    view = finder.findRequiredView(source, R.id.alarm3, "field 'mAlarm3'");
    target.mAlarm3 = finder.castView(view, R.id.alarm3, "field 'mAlarm3'");
    view = finder.findRequiredView(source, R.id.alarm4, "field 'mAlarm4'");
    target.mAlarm4 = finder.castView(view, R.id.alarm4, "field 'mAlarm4'");
    // The listeners keep a reference to `target`; `DebouncingOnClickListener` drops a second click
    // that arrives before the first one has been dispatched, so a double tap triggers the handler
    // once.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right_menu, "method 'onRightMenuClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // `onRightMenuClick` takes no parameter, so the clicked view is not forwarded here, unlike
        // the other handlers.
        target.onRightMenuClick();
      }
    });
    view = finder.findRequiredView(source, R.id.repeat_period_layout, "method 'onRepeatPeriodClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRepeatPeriodClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.repeat_day_layout, "method 'onRepeatDayClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRepeatDayClick(p0);
      }
    });
    // The quoted method name matches the activity's `onSelectPatienClick` exactly; renaming one
    // side breaks the binding.
    view = finder.findRequiredView(source, R.id.select_patient_layout, "method 'onSelectPatienClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSelectPatienClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.select_remind_sound_layout, "method 'onSelectRemindSoundClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSelectRemindSoundClick(p0);
      }
    });
  }

  /**
   * Only the field references are nulled; the click listeners set in `bind` stay on the views and
   * still point at `target`.
   */
  @Override public void unbind(T target) {
    target.mNumberPicker1 = null;
    target.mNumberPicker2 = null;
    target.mNumberPicker3 = null;
    target.mNumberPicker4 = null;
    target.mRepeatPeriod = null;
    target.mRepeatDay = null;
    target.mPatientName = null;
    target.mDrugName = null;
    target.mRemidSound = null;
    target.mAlarm1 = null;
    target.mAlarm2 = null;
    target.mAlarm3 = null;
    target.mAlarm4 = null;
  }
}
