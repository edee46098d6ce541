/*
 * Wires click listeners on six views of SettingActivity to its handler methods. Each view is
 * looked up with findOptionalView, and a view missing from the layout is skipped without error,
 * matching the @Nullable marks on the handlers. Every listener is a DebouncingOnClickListener that
 * calls one handler from doClick, so rapid repeat taps are filtered before they reach the
 * activity.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class SettingActivity$$ViewBinder<T extends com.bellalia.dgrouppatient.ui.me.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.setActivity_back_btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // target is captured final, so each listener keeps a reference to the activity for as
          // long as its view holds the listener.
          target.onBackBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.setActivity_Feedback, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick_setActivity_Feedback();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.setActivity_about, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick_setActivity_about();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.setActivity_notification, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onNotificationBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.setActivity_logout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onLogoutBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.setActivity_password_modify, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onModifyPwdLayoutClicked();
        }
      });
    }
  }

  /**
   * Nothing to release here: bind stores no references on target, only listeners on the views.
   */
  @Override public void unbind(T target) {
  }
}
