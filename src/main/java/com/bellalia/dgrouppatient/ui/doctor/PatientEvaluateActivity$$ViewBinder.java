/*
 * Connects PatientEvaluateActivity's annotated fields to views in its layout and detaches them
 * again. bind looks up each view by ID as optional, so a missing view leaves its field null
 * instead of failing. It casts each view to its field's type and wires the back button to
 * onBackStepBtnClicked. unbind nulls the same nine fields.
 */
package com.bellalia.dgrouppatient.ui.doctor;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class PatientEvaluateActivity$$ViewBinder<T extends PatientEvaluateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.btn_back, null);
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'");
    if (view != null) {
      // The debouncing listener keeps a burst of rapid taps from calling onBackStepBtnClicked more
      // than once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackStepBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.top_txt, null);
    target.top_txt = finder.castView(view, R.id.top_txt, "field 'top_txt'");
    view = finder.findOptionalView(source, R.id.no_evaluate_layout, null);
    target.no_evaluate_layout = finder.castView(view, R.id.no_evaluate_layout, "field 'no_evaluate_layout'");
    view = finder.findOptionalView(source, R.id.refreshScrollView, null);
    target.refreshScrollView = finder.castView(view, R.id.refreshScrollView, "field 'refreshScrollView'");
    view = finder.findOptionalView(source, R.id.alltag_layout, null);
    target.alltag_layout = finder.castView(view, R.id.alltag_layout, "field 'alltag_layout'");
    view = finder.findOptionalView(source, R.id.alltag, null);
    target.mAllTagFlowLayout = finder.castView(view, R.id.alltag, "field 'mAllTagFlowLayout'");
    view = finder.findOptionalView(source, R.id.evaluate_list, null);
    target.evaluate_list = finder.castView(view, R.id.evaluate_list, "field 'evaluate_list'");
    // The divider lines are plain Views, so they are assigned without a cast.
    target.divide_line1 = finder.findOptionalView(source, R.id.divide_line1, null);
    target.divide_line2 = finder.findOptionalView(source, R.id.divide_line2, null);
  }

  @Override public void unbind(T target) {
    target.btn_back = null;
    target.top_txt = null;
    target.no_evaluate_layout = null;
    target.refreshScrollView = null;
    target.alltag_layout = null;
    target.mAllTagFlowLayout = null;
    target.evaluate_list = null;
    target.divide_line1 = null;
    target.divide_line2 = null;
  }
}
