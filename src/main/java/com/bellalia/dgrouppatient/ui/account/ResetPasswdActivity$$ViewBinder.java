/*
 * Binds the reset-password screen's title text and two password fields into the activity, and
 * attaches debounced click listeners to the back and confirm buttons. Lookups are optional, so a
 * missing view leaves its field null and gets no listener.
 */
package com.bellalia.dgrouppatient.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class ResetPasswdActivity$$ViewBinder<T extends com.bellalia.dgrouppatient.ui.account.ResetPasswdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.reset_top_txt, null);
    target.mResetTopTxt = finder.castView(view, R.id.reset_top_txt, "field 'mResetTopTxt'");
    view = finder.findOptionalView(source, R.id.password_edit, null);
    target.mPasswordEdit = finder.castView(view, R.id.password_edit, "field 'mPasswordEdit'");
    view = finder.findOptionalView(source, R.id.confirm_password_edit, null);
    target.mConfirmPasswordEdit = finder.castView(view, R.id.confirm_password_edit, "field 'mConfirmPasswordEdit'");
    // The back and confirm buttons are not stored in fields. They are looked up only to attach
    // listeners, which is why unbind clears just three fields.
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.sure_btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSureBtnClicked();
        }
      });
    }
  }

  /**
   * Clears the fields; the button listeners stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.mResetTopTxt = null;
    target.mPasswordEdit = null;
    target.mConfirmPasswordEdit = null;
  }
}
