/*
 * Wires the reminder detail screen's views to its fields and click handlers under the ButterKnife
 * binder contract. bind looks up each required view in source by resource id, casts it into the
 * matching field of target and attaches debounced click listeners. unbind clears the same fields
 * afterwards. bind has to run before the target reads any of these fields. The description strings
 * passed to each lookup only label the error raised when a view is missing or has the wrong type.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class DrugRemindDetailsActivity$$ViewBinder<T extends com.bellalia.dgrouppatient.ui.me.DrugRemindDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
    // This one view fills a field and also drives a click handler, so its description names both
    // for the error message.
    view = finder.findRequiredView(source, R.id.right_menu, "field 'mRightMenu' and method 'onRightMenuClick'");
    target.mRightMenu = (TextView) finder.castView(view, R.id.right_menu, "field 'mRightMenu'");
    // DebouncingOnClickListener filters rapid repeated taps before calling doClick, so a quick
    // double tap starts the edit flow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightMenuClick();
      }
    });
    view = finder.findRequiredView(source, R.id.repeat_period, "field 'mRepeatPeriod'");
    target.mRepeatPeriod = (TextView) finder.castView(view, R.id.repeat_period, "field 'mRepeatPeriod'");
    view = finder.findRequiredView(source, R.id.repeat_day, "field 'mRepeatDay'");
    target.mRepeatDay = (TextView) finder.castView(view, R.id.repeat_day, "field 'mRepeatDay'");
    view = finder.findRequiredView(source, R.id.patient_name, "field 'mPatientName'");
    target.mPatientName = (TextView) finder.castView(view, R.id.patient_name, "field 'mPatientName'");
    view = finder.findRequiredView(source, R.id.drug_name, "field 'mDrugName'");
    target.mDrugName = (TextView) finder.castView(view, R.id.drug_name, "field 'mDrugName'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = (TextView) finder.castView(view, R.id.time, "field 'mTime'");
    // The back button is looked up only to attach its listener, and no field keeps it, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls the seven fields set in bind so the activity no longer holds view references.
    target.mTitle = null;
    target.mRightMenu = null;
    target.mRepeatPeriod = null;
    target.mRepeatDay = null;
    target.mPatientName = null;
    target.mDrugName = null;
    target.mTime = null;
  }
}
