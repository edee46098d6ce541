/*
 * Generated ButterKnife binder that fills the three text fields of a schedule row holder and
 * clears them again in unbind; bind must run before the fields are read.
 */
package com.bellalia.dgrouppatient.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.dgrouppatient.R;

public class MyScheduleAdapter2$ViewHolder$$ViewBinder<T extends MyScheduleAdapter2.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView returns null instead of failing when the id is absent, which matches the
    // @Nullable fields, so a layout lacking one of these views leaves that field null.
    view = finder.findOptionalView(source, R.id.schedule_time, null);
    target.schedule_time = finder.castView(view, R.id.schedule_time, "field 'schedule_time'");
    view = finder.findOptionalView(source, R.id.schedule_info, null);
    target.schedule_info = finder.castView(view, R.id.schedule_info, "field 'schedule_info'");
    view = finder.findOptionalView(source, R.id.schedule_patient, null);
    target.schedule_patient = finder.castView(view, R.id.schedule_patient, "field 'schedule_patient'");
  }

  @Override public void unbind(T target) {
    target.schedule_time = null;
    target.schedule_info = null;
    target.schedule_patient = null;
  }
}
