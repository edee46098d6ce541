/*
 * Connects the login screen's views to a LoginActivity target. bind looks up each id in the source
 * view, stores four of the views in the activity's fields, and attaches click handlers to the
 * title and three buttons. unbind clears those fields. Every lookup is optional, so if a layout
 * lacks an id, that field stays null and its listener is skipped instead of failing.
 */
package com.bellalia.dgrouppatient.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class LoginActivity$$ViewBinder<T extends com.bellalia.dgrouppatient.ui.account.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView returns null when the id is absent, and castView passes that null through
    // to the field.
    view = finder.findOptionalView(source, R.id.tv_login_title, null);
    target.tv_login_title = finder.castView(view, R.id.tv_login_title, "field 'tv_login_title'");
    // The title view is both stored and clickable, so its listener is attached to the same object
    // just assigned to the field.
    if (view != null) {
      // The ButterKnife debouncing listener ignores extra clicks that arrive before the previous
      // one has been dispatched, so a quick double tap calls the handler once.
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            android.view.View p0
          ) {
            target.onLoginTitleClicked();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.phone_numer_edit, null);
    target.mPhoneNumberEdit = finder.castView(view, R.id.phone_numer_edit, "field 'mPhoneNumberEdit'");
    view = finder.findOptionalView(source, R.id.password_edit, null);
    target.mPasswordEdit = finder.castView(view, R.id.password_edit, "field 'mPasswordEdit'");
    view = finder.findOptionalView(source, R.id.avatar_img, null);
    target.avatar_img = finder.castView(view, R.id.avatar_img, "field 'avatar_img'");
    // The three buttons have no fields and only get listeners, which is why unbind has nothing to
    // clear for them.
    view = finder.findOptionalView(source, R.id.register_account_btn, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            android.view.View p0
          ) {
            target.onRegisterAccountBtnClicked();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.forget_password_btn, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            android.view.View p0
          ) {
            target.onForgetPasswordBtnClicked();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.login_btn, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            android.view.View p0
          ) {
            target.onLoginBtnClicked();
          }
        });
    }
  }

  /**
   * Clears only the four view fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.tv_login_title = null;
    target.mPhoneNumberEdit = null;
    target.mPasswordEdit = null;
    target.avatar_img = null;
  }
}
