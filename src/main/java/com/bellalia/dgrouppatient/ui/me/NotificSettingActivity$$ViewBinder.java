/*
 * Binds NotificSettingActivity's views for ButterKnife. bind looks up each id as an optional view,
 * stores it in the matching field, and attaches debounced click listeners that call the activity's
 * handlers for the custom-notification row and the back button. A missing view leaves its field
 * null and gets no listener. unbind clears the stored fields.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class NotificSettingActivity$$ViewBinder<T extends com.bellalia.dgrouppatient.ui.me.NotificSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.ispush, null);
    target.isPush = finder.castView(view, R.id.ispush, "field 'isPush'");
    view = finder.findOptionalView(source, R.id.disp_msg_detail, null);
    target.dispMsg = finder.castView(view, R.id.disp_msg_detail, "field 'dispMsg'");
    view = finder.findOptionalView(source, R.id.title, null);
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findOptionalView(source, R.id.diy_notification_layout, null);
    target.diy_notification_layout = finder.castView(view, R.id.diy_notification_layout, "field 'diy_notification_layout'");
    // The view variable is reused, so this check refers to diy_notification_layout, just looked up
    // above.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDiyNotificationClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.diy_notification, null);
    target.diy_notification = finder.castView(view, R.id.diy_notification, "field 'diy_notification'");
    // The back button has no field; it only receives a listener that calls onBackBtnClicked.
    view = finder.findOptionalView(source, R.id.back_btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackBtnClicked();
        }
      });
    }
  }

  @Override
  public void unbind(T target) {
    // Only the five bound fields are cleared; listeners already set on views are left as they are.
    target.isPush = null;
    target.dispMsg = null;
    target.title = null;
    target.diy_notification_layout = null;
    target.diy_notification = null;
  }
}
