/*
 * Binds MedicalRecordFolderActivity's views through ButterKnife. bind looks up each id in source
 * as an optional view, so a layout without one of them is not an error. It stores the subtitle and
 * list views into the activity's fields and attaches debouncing click listeners that forward the
 * back and switch-patient buttons to the activity's handlers. unbind clears only the two view
 * fields.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MedicalRecordFolderActivity$$ViewBinder<T extends MedicalRecordFolderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findOptionalView(source, R.id.tv_subtitle, null);
    target.mSubTitleTv = (TextView) finder.castView(view, R.id.tv_subtitle, "field 'mSubTitleTv'");
    view = (View) finder.findOptionalView(source, R.id.pull_refresh_listview, null);
    target.mRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.pull_refresh_listview, "field 'mRefreshListView'");
    view = (View) finder.findOptionalView(source, R.id.back_btn, null);
    // The button listeners are attached only when the view exists, so a layout without back_btn or
    // switch_patient_tv simply has no handler for it.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onBackBtnClick();
        }
      });
    }
    view = (View) finder.findOptionalView(source, R.id.switch_patient_tv, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onSwitchPatientTvClick();
        }
      });
    }
  }

  /**
   * The click listeners set in bind stay on their views; only the field references are dropped
   * here.
   */
  @Override public void unbind(T target) {
    target.mSubTitleTv = null;
    target.mRefreshListView = null;
  }
}
