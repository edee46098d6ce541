/*
 * Connects each field of a ChooseContactsAdapter row holder to its view by looking the view up by
 * resource id in the given source and casting it to the field's type. unbind clears the same six
 * fields. Every lookup is optional, so a layout without one of these ids leaves that field null
 * instead of failing.
 */
package com.bellalia.im.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.dgrouppatient.R;

public class ChooseContactsAdapter$ViewHolder$$ViewBinder<T extends ChooseContactsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Passing null to findOptionalView returns null for a missing view rather than throwing, which
    // matches the @Nullable fields. The string given to castView names the field in any cast
    // error.
    view = finder.findOptionalView(source, R.id.friendItem_container, null);
    target.container = finder.castView(view, R.id.friendItem_container, "field 'container'");
    view = finder.findOptionalView(source, R.id.catagory_title, null);
    target.catagory_title = finder.castView(view, R.id.catagory_title, "field 'catagory_title'");
    view = finder.findOptionalView(source, R.id.select_avatar_img, null);
    target.avatar_img_select = finder.castView(view, R.id.select_avatar_img, "field 'avatar_img_select'");
    // This id comes from the imsdk module's R class, not the app's, so the row layout must use
    // that module's avatar_img id.
    view = finder.findOptionalView(source, com.bellalia.imsdk.R.id.avatar_img, null);
    target.avatar_img = finder.castView(view, com.bellalia.imsdk.R.id.avatar_img, "field 'avatar_img'");
    view = finder.findOptionalView(source, R.id.nick_name_tv, null);
    target.nick_name_tv = finder.castView(view, R.id.nick_name_tv, "field 'nick_name_tv'");
    view = finder.findOptionalView(source, R.id.des_tv, null);
    target.des_tv = finder.castView(view, R.id.des_tv, "field 'des_tv'");
  }

  /**
   * Dropping these references means the holder no longer points at the row's views.
   */
  @Override public void unbind(T target) {
    target.container = null;
    target.catagory_title = null;
    target.avatar_img_select = null;
    target.avatar_img = null;
    target.nick_name_tv = null;
    target.des_tv = null;
  }
}
