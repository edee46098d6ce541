/*
 * Binds the blacklist screen's back-step button: bind looks the view up as optional, stores it in
 * the activity's btn_back field and, when present, attaches a debounced click handler that calls
 * onBackStepBtnClicked, while unbind clears the field.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class BlackListActivity$$ViewBinder<T extends BlackListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    // When the layout lacks the view, the field stays null and no listener is attached.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackStepBtnClicked();
        }
      });
    }
  }

  @Override
  public void unbind(T target) {
    target.btn_back = null;
  }
}
