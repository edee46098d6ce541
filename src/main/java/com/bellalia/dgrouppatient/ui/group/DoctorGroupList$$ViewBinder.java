/*
 * Wires the doctor group list screen's views after its layout is set. bind looks up the back
 * button and title text by id and stores each in the target's fields; the back button also gets a
 * debounced click handler that calls the target's back method. unbind clears both fields.
 */
package com.bellalia.dgrouppatient.ui.group;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class DoctorGroupList$$ViewBinder<T extends com.bellalia.dgrouppatient.ui.group.DoctorGroupList> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    // Both lookups are optional, so a layout without the back button leaves the field null and
    // attaches no listener instead of failing.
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
