/*
 * Connects a PreResetPasswdActivity's layout views to its fields and sends clicks on four of them
 * to its handler methods. bind looks up each id as an optional view, casts it into the matching
 * field, and attaches a click listener only when the view was found. unbind clears the same seven
 * fields so the target stops holding the views.
 */
package com.bellalia.dgrouppatient.ui.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class PreResetPasswdActivity$$ViewBinder<T extends PreResetPasswdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // An optional lookup yields null for an id absent from the layout instead of failing, which
    // fits the fields being @Nullable in the activity.
    view = finder.findOptionalView(source, R.id.reset_top_txt, null);
    target.mResetTopTxt = (TextView) finder.castView(view, R.id.reset_top_txt, "field 'mResetTopTxt'");
    view = finder.findOptionalView(source, R.id.phone_numer_edit, null);
    target.mPhoneNumEdit = (EditText) finder.castView(view, R.id.phone_numer_edit, "field 'mPhoneNumEdit'");
    view = finder.findOptionalView(source, R.id.auth_code_edit, null);
    target.mAuthCodeEdit = (EditText) finder.castView(view, R.id.auth_code_edit, "field 'mAuthCodeEdit'");
    view = finder.findOptionalView(source, R.id.send_again_btn, null);
    target.mSendAgainBtn = (Button) finder.castView(view, R.id.send_again_btn, "field 'mSendAgainBtn'");
    // The listener is attached only when the view exists, so a layout without this button still
    // binds. DebouncingOnClickListener ignores rapid repeat taps, so one tap calls the handler
    // once.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onSendAgainBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.next_step_btn, null);
    target.mNextStepBtn = (Button) finder.castView(view, R.id.next_step_btn, "field 'mNextStepBtn'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onSureBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.get_call_code, null);
    target.get_call_code = (TextView) finder.castView(view, R.id.get_call_code, "field 'get_call_code'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onGetCallCodeClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = (Button) finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onBackBtnClicked();
        }
      });
    }
  }

  /**
   * Clears every field that bind assigned. The click listeners are not removed here; they stay set
   * on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mResetTopTxt = null;
    target.mPhoneNumEdit = null;
    target.mAuthCodeEdit = null;
    target.mSendAgainBtn = null;
    target.mNextStepBtn = null;
    target.get_call_code = null;
    target.btn_back = null;
  }
}
