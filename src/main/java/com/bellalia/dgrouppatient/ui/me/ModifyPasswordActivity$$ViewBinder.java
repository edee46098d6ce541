/*
 * Binds ModifyPasswordActivity's views through ButterKnife. bind looks up the old, new and confirm
 * password fields as optional views and casts them to EditText. It attaches debouncing click
 * listeners that route the back and submit buttons to onBackBtnClicked and onSubmitBtnClicked.
 * unbind clears the three text fields only.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findOptionalView(source, R.id.modifyPwdActivity_oldPwd, null);
    target.mOldPwdView = (EditText) finder.castView(view, R.id.modifyPwdActivity_oldPwd, "field 'mOldPwdView'");
    view = (View) finder.findOptionalView(source, R.id.modifyPwdActivity_newPwd, null);
    target.mNewPwdView = (EditText) finder.castView(view, R.id.modifyPwdActivity_newPwd, "field 'mNewPwdView'");
    view = (View) finder.findOptionalView(source, R.id.modifyPwdActivity_confirmPwd, null);
    target.mConfirmPwdView = (EditText) finder.castView(view, R.id.modifyPwdActivity_confirmPwd, "field 'mConfirmPwdView'");
    // Each button listener is attached only when its view exists in the layout; otherwise that
    // click has no handler.
    view = (View) finder.findOptionalView(source, R.id.modifyPwdActivity_back_btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onBackBtnClicked();
        }
      });
    }
    view = (View) finder.findOptionalView(source, R.id.modifyPwdActivity_submit, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onSubmitBtnClicked();
        }
      });
    }
  }

  /**
   * The click listeners stay on their views; only the three EditText references are nulled.
   */
  @Override public void unbind(T target) {
    target.mOldPwdView = null;
    target.mNewPwdView = null;
    target.mConfirmPwdView = null;
  }
}
