/*
 * Looks up the register step-two views in the given source, stores them in the activity's fields
 * and routes the next and back buttons to the activity's click handlers; unbind later clears those
 * fields. Every lookup is optional, so a view absent from the layout leaves its field null and
 * gets no listener. The listeners are ButterKnife's debouncing kind, which ignore rapid repeated
 * clicks.
 */
package com.bellalia.dgrouppatient.ui.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class RegisterStep2Activity$$ViewBinder<T extends com.bellalia.dgrouppatient.ui.account.RegisterStep2Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.name_edit, null);
    target.name_edit = finder.castView(view, R.id.name_edit, "field 'name_edit'");
    view = finder.findOptionalView(source, R.id.password_edit, null);
    target.mPasswordEdit = finder.castView(view, R.id.password_edit, "field 'mPasswordEdit'");
    view = finder.findOptionalView(source, R.id.confirm_password_edit, null);
    target.mConfirmPasswordEdit = finder.castView(view, R.id.confirm_password_edit, "field 'mConfirmPasswordEdit'");
    view = finder.findOptionalView(source, R.id.next_step_btn, null);
    target.mNextStepBtn = finder.castView(view, R.id.next_step_btn, "field 'mNextStepBtn'");
    // The null check tests the next-step button just looked up. Casting a null view gives a null
    // field, so only the listener needs guarding.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onNextStepBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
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
    // Only the fields are cleared here; the listeners set in bind stay on the views.
    target.name_edit = null;
    target.mPasswordEdit = null;
    target.mConfirmPasswordEdit = null;
    target.mNextStepBtn = null;
    target.btn_back = null;
  }
}
