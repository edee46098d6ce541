/*
 * Binds a FriendPersonalDataActivity to its views and later releases them, as ButterKnife's
 * ViewBinder contract requires. bind looks up each id with findOptionalView, so a missing view
 * does not throw, and stores the cast result in the matching activity field. For the four buttons
 * it also attaches a click listener that forwards to the activity's handler method. unbind sets
 * the same sixteen fields back to null.
 */
package com.bellalia.dgrouppatient.ui.friend;

import android.view.View;

import com.bellalia.dgrouppatient.R;

/**
 * T is bounded by the activity type, so bind and unbind can write its package-visible fields
 * directly without reflection.
 */
public class FriendPersonalDataActivity$$ViewBinder<T extends com.bellalia.dgrouppatient.ui.friend.FriendPersonalDataActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Passing null as the description keeps the lookup optional, so a layout without this id
    // leaves the view null instead of failing bind.
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    // The listener is attached only when the view was found, which keeps optional views from
    // causing a null dereference here.
    if (view != null) {
      // DebouncingOnClickListener drops rapid repeat taps, so a double tap on back reaches
      // onBackStepBtnClicked once rather than finishing twice.
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The clicked view p0 is ignored because each handler on the activity takes no argument
          // and is tied to a single button.
          target.onBackStepBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.data_set_button, null);
    target.data_set_button = finder.castView(view, R.id.data_set_button, "field 'data_set_button'");
    if (view != null) {
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onDataSetBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.send_message_btn, null);
    target.send_message_button = finder.castView(view, R.id.send_message_btn, "field 'send_message_button'");
    if (view != null) {
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSendMessageBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.free_call_btn, null);
    target.free_call_button = finder.castView(view, R.id.free_call_btn, "field 'free_call_button'");
    if (view != null) {
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onFreeCallBtnClicked();
        }
      });
    }
    // The remaining twelve views are display-only: they are stored in fields for initView to fill,
    // and no listener is attached to them.
    view = finder.findOptionalView(source, R.id.friend_personal_data_name, null);
    target.personal_data_name = finder.castView(view, R.id.friend_personal_data_name, "field 'personal_data_name'");
    view = finder.findOptionalView(source, R.id.friend_personal_data_position, null);
    target.friend_personal_data_position = finder.castView(view, R.id.friend_personal_data_position, "field 'friend_personal_data_position'");
    view = finder.findOptionalView(source, R.id.friend_personal_data_hospital, null);
    target.friend_personal_data_hospital = finder.castView(view, R.id.friend_personal_data_hospital, "field 'friend_personal_data_hospital'");
    view = finder.findOptionalView(source, R.id.friend_personal_data_avatar, null);
    target.friend_personal_data_avatar = finder.castView(view, R.id.friend_personal_data_avatar, "field 'friend_personal_data_avatar'");
    view = finder.findOptionalView(source, R.id.friend_personal_data_label, null);
    target.friend_personal_data_label = finder.castView(view, R.id.friend_personal_data_label, "field 'friend_personal_data_label'");
    view = finder.findOptionalView(source, R.id.friend_personal_data_introduce, null);
    target.friend_personal_data_introduce = finder.castView(view, R.id.friend_personal_data_introduce, "field 'friend_personal_data_introduce'");
    view = finder.findOptionalView(source, R.id.friend_personal_data_goodat, null);
    target.friend_personal_data_goodat = finder.castView(view, R.id.friend_personal_data_goodat, "field 'friend_personal_data_goodat'");
    view = finder.findOptionalView(source, R.id.friend_personal_data_area, null);
    target.friend_personal_data_area = finder.castView(view, R.id.friend_personal_data_area, "field 'friend_personal_data_area'");
    view = finder.findOptionalView(source, R.id.friend_personal_data_introduce_layout, null);
    target.friend_personal_data_introduce_layout = finder.castView(view, R.id.friend_personal_data_introduce_layout, "field 'friend_personal_data_introduce_layout'");
    view = finder.findOptionalView(source, R.id.friend_personal_data_goodat_layout, null);
    target.friend_personal_data_goodat_layout = finder.castView(view, R.id.friend_personal_data_goodat_layout, "field 'friend_personal_data_goodat_layout'");
    view = finder.findOptionalView(source, R.id.friend_personal_data_area_layout, null);
    target.friend_personal_data_area_layout = finder.castView(view, R.id.friend_personal_data_area_layout, "field 'friend_personal_data_area_layout'");
    view = finder.findOptionalView(source, R.id.friend_personal_data_tel, null);
    target.friend_personal_data_tel = finder.castView(view, R.id.friend_personal_data_tel, "field 'friend_personal_data_tel'");
  }

  /**
   * Clearing the fields drops the activity's references to its views; the click listeners set in
   * bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.btn_back = null;
    target.data_set_button = null;
    target.send_message_button = null;
    target.free_call_button = null;
    target.personal_data_name = null;
    target.friend_personal_data_position = null;
    target.friend_personal_data_hospital = null;
    target.friend_personal_data_avatar = null;
    target.friend_personal_data_label = null;
    target.friend_personal_data_introduce = null;
    target.friend_personal_data_goodat = null;
    target.friend_personal_data_area = null;
    target.friend_personal_data_introduce_layout = null;
    target.friend_personal_data_goodat_layout = null;
    target.friend_personal_data_area_layout = null;
    target.friend_personal_data_tel = null;
  }
}
