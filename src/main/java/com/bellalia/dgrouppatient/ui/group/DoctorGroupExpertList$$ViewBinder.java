/*
 * ButterKnife binding for DoctorGroupExpertList: bind looks up the back button and title text as
 * optional views, stores them in the target's fields and sends back-button clicks to
 * onBackStepBtnClicked; unbind clears both fields.
 */
package com.bellalia.dgrouppatient.ui.group;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class DoctorGroupExpertList$$ViewBinder<T extends com.bellalia.dgrouppatient.ui.group.DoctorGroupExpertList> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    // The listener is attached only when the layout has the back button, so a missing view leaves
    // btn_back null without failing.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackStepBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.top_txt, null);
    target.top_txt = finder.castView(view, R.id.top_txt, "field 'top_txt'");
  }

  @Override
  public void unbind(T target) {
    target.btn_back = null;
    target.top_txt = null;
  }
}
