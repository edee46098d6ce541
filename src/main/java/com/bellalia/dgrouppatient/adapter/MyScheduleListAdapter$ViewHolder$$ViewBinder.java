/*
 * Generated ButterKnife binder for a schedule list row. bind looks up five views by id and stores
 * them in the holder, and unbind sets them all back to null.
 */
package com.bellalia.dgrouppatient.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.dgrouppatient.R;

public class MyScheduleListAdapter$ViewHolder$$ViewBinder<T extends MyScheduleListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.catagory_title, null);
    target.catagory_title = finder.castView(view, R.id.catagory_title, "field 'catagory_title'");
    // The divider is kept as a plain View, so it is assigned directly with no cast, and any view
    // type under this id is accepted.
    view = finder.findOptionalView(source, R.id.divide_line, null);
    target.divide_line = view;
    view = finder.findOptionalView(source, R.id.schedule_layout, null);
    target.schedule_layout = finder.castView(view, R.id.schedule_layout, "field 'schedule_layout'");
    view = finder.findOptionalView(source, R.id.schedule_time, null);
    target.schedule_time = finder.castView(view, R.id.schedule_time, "field 'schedule_time'");
    view = finder.findOptionalView(source, R.id.schedule_info, null);
    target.schedule_info = finder.castView(view, R.id.schedule_info, "field 'schedule_info'");
  }

  /**
   * Clearing the references lets the row views be collected once the holder is unbound.
   */
  @Override public void unbind(T target) {
    target.catagory_title = null;
    target.divide_line = null;
    target.schedule_layout = null;
    target.schedule_time = null;
    target.schedule_info = null;
  }
}
