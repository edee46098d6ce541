/*
 * Binds a RegisterActivity's views and click handlers. bind looks up each id in the source as an
 * optional view, casts it to the target field's type and stores it. For the send-again, next-step,
 * call-code and back buttons it also attaches a debouncing listener that forwards to the matching
 * activity method. A lookup that finds no view skips that view's listener instead of failing the
 * bind. unbind clears the same eight fields once the views are no longer needed.
 */
package com.bellalia.dgrouppatient.ui.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class RegisterActivity$$ViewBinder<T extends com.bellalia.dgrouppatient.ui.account.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each null check below guards the listener for the
    // view found just before it.
    View view;
    view = finder.findOptionalView(source, R.id.phone_numer_edit, null);
    target.mPhoneNumEdit = finder.castView(view, R.id.phone_numer_edit, "field 'mPhoneNumEdit'");
    view = finder.findOptionalView(source, R.id.auth_code_edit, null);
    target.mAuthCodeEdit = finder.castView(view, R.id.auth_code_edit, "field 'mAuthCodeEdit'");
    view = finder.findOptionalView(source, R.id.send_again_btn, null);
    target.mSendAgainBtn = finder.castView(view, R.id.send_again_btn, "field 'mSendAgainBtn'");
    if (view != null) {
      // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so a double
      // tap does not start two requests.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onSendAgainBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.password_edit, null);
    target.mPasswordEdit = finder.castView(view, R.id.password_edit, "field 'mPasswordEdit'");
    view = finder.findOptionalView(source, R.id.confirm_password_edit, null);
    target.mConfirmPasswordEdit = finder.castView(view, R.id.confirm_password_edit, "field 'mConfirmPasswordEdit'");
    view = finder.findOptionalView(source, R.id.next_step_btn, null);
    target.mNextStepBtn = finder.castView(view, R.id.next_step_btn, "field 'mNextStepBtn'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onNextStepBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.get_call_code, null);
    target.get_call_code = finder.castView(view, R.id.get_call_code, "field 'get_call_code'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onGetCallCodeClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onBackStepBtnClicked();
        }
      });
    }
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields bind assigned so the activity stops holding the views. The
    // listeners set on the views are left in place.
    target.mPhoneNumEdit = null;
    target.mAuthCodeEdit = null;
    target.mSendAgainBtn = null;
    target.mPasswordEdit = null;
    target.mConfirmPasswordEdit = null;
    target.mNextStepBtn = null;
    target.get_call_code = null;
    target.btn_back = null;
  }
}
