/*
 * Copies the three text views of a schedule row into MyScheduleAdapter.ViewHolder, and clears them
 * on unbind. The lookups are optional, so an id missing from the layout leaves its field null.
 * unbind nulls each field so the holder stops referring to the views.
 */
package com.bellalia.dgrouppatient.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.dgrouppatient.R;

public class MyScheduleAdapter$ViewHolder$$ViewBinder<T extends MyScheduleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
