/*
 * Connects the three fields of a SystemNotificationAdapter row holder to the avatar, name and
 * content views found by id in the given source, casting each to its field's type. unbind sets
 * them back to null. Each lookup is optional, so a missing id leaves its field null.
 */
package com.bellalia.im.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.dgrouppatient.R;

public class SystemNotificationAdapter$ViewHolder$$ViewBinder<T extends SystemNotificationAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.im_system_notification_listview_imageView, null);
    target.avatarImageView = finder.castView(view, R.id.im_system_notification_listview_imageView, "field 'avatarImageView'");
    view = finder.findOptionalView(source, R.id.im_system_notification_listview_name, null);
    target.mNameView = finder.castView(view, R.id.im_system_notification_listview_name, "field 'mNameView'");
    view = finder.findOptionalView(source, R.id.im_system_notification_listview_content, null);
    target.mMsgView = finder.castView(view, R.id.im_system_notification_listview_content, "field 'mMsgView'");
  }

  /**
   * Releases the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.avatarImageView = null;
    target.mNameView = null;
    target.mMsgView = null;
  }
}
