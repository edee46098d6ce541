/*
 * Connects the detail screen's fields to the views in its inflated layout and routes four
 * clickable views to the activity's handlers. bind looks up each id as optional, so a view missing
 * from the layout leaves its field null instead of failing, and a listener is attached only when
 * the view exists. Each listener extends ButterKnife's DebouncingOnClickListener, which drops a
 * click that arrives straight after another, so a double tap does not open a screen twice. unbind
 * nulls every field that bind set, in the same order, releasing the activity's references to the
 * view tree.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

/**
 * Typed to the activity so bind and unbind can write its package-visible fields directly, without
 * reflection.
 */
public class MyCheckListDetailActivity$$ViewBinder<T extends com.bellalia.dgrouppatient.ui.me.MyCheckListDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each null check and listener attachment must stay
    // directly after the lookup it belongs to, or it would test the wrong view.
    View view;
    // The third argument gives no description for the lookup; a missing id simply yields null
    // here.
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    // The quoted text names the field in the error castView raises when the view found is not of
    // the field's type.
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    if (view != null) {
      // The handler takes no View argument, so the clicked view p0 is not passed on.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackStepBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.top_txt, null);
    target.top_txt = finder.castView(view, R.id.top_txt, "field 'top_txt'");
    view = finder.findOptionalView(source, R.id.refreshScrollView, null);
    target.refreshScrollView = finder.castView(view, R.id.refreshScrollView, "field 'refreshScrollView'");
    view = finder.findOptionalView(source, R.id.check_order_layout, null);
    target.check_order_layout = finder.castView(view, R.id.check_order_layout, "field 'check_order_layout'");
    view = finder.findOptionalView(source, R.id.tv_doctor, null);
    target.tv_doctor = finder.castView(view, R.id.tv_doctor, "field 'tv_doctor'");
    view = finder.findOptionalView(source, R.id.tv_time, null);
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findOptionalView(source, R.id.tv_hospital, null);
    target.tv_hospital = finder.castView(view, R.id.tv_hospital, "field 'tv_hospital'");
    view = finder.findOptionalView(source, R.id.tv_order, null);
    target.tv_order = finder.castView(view, R.id.tv_order, "field 'tv_order'");
    view = finder.findOptionalView(source, R.id.tv_item, null);
    target.tv_item = finder.castView(view, R.id.tv_item, "field 'tv_item'");
    view = finder.findOptionalView(source, R.id.health_plan_layout, null);
    target.health_plan_layout = finder.castView(view, R.id.health_plan_layout, "field 'health_plan_layout'");
    view = finder.findOptionalView(source, R.id.health_plan_time_layout, null);
    target.health_plan_time_layout = finder.castView(view, R.id.health_plan_time_layout, "field 'health_plan_time_layout'");
    view = finder.findOptionalView(source, R.id.health_plan_time, null);
    target.health_plan_time = finder.castView(view, R.id.health_plan_time, "field 'health_plan_time'");
    view = finder.findOptionalView(source, R.id.health_plan_attention, null);
    target.health_plan_attention = finder.castView(view, R.id.health_plan_attention, "field 'health_plan_attention'");
    // Besides its field, this layout is itself clickable and opens the check bus order through
    // onStraightBtnClicked.
    view = finder.findOptionalView(source, R.id.check_straight_layout, null);
    target.check_straight_layout = finder.castView(view, R.id.check_straight_layout, "field 'check_straight_layout'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onStraightBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.tv_straight_order, null);
    target.tv_straight_order = finder.castView(view, R.id.tv_straight_order, "field 'tv_straight_order'");
    view = finder.findOptionalView(source, R.id.tv_straight_time, null);
    target.tv_straight_time = finder.castView(view, R.id.tv_straight_time, "field 'tv_straight_time'");
    view = finder.findOptionalView(source, R.id.tv_straight_detail, null);
    target.tv_straight_detail = finder.castView(view, R.id.tv_straight_detail, "field 'tv_straight_detail'");
    view = finder.findOptionalView(source, R.id.image_layout, null);
    target.image_layout = finder.castView(view, R.id.image_layout, "field 'image_layout'");
    view = finder.findOptionalView(source, R.id.check_image_list, null);
    target.check_image_list = finder.castView(view, R.id.check_image_list, "field 'check_image_list'");
    view = finder.findOptionalView(source, R.id.VIP_layout, null);
    target.VIP_layout = finder.castView(view, R.id.VIP_layout, "field 'VIP_layout'");
    view = finder.findOptionalView(source, R.id.VIP_btn, null);
    target.VIP_btn = finder.castView(view, R.id.VIP_btn, "field 'VIP_btn'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onVIPBtnClicked();
        }
      });
    }
    // bottom_Button is only a container; the clickable button inside it is look_btn, bound next.
    view = finder.findOptionalView(source, R.id.bottom_Button, null);
    target.bottom_Button = finder.castView(view, R.id.bottom_Button, "field 'bottom_Button'");
    view = finder.findOptionalView(source, R.id.look_btn, null);
    target.look_btn = finder.castView(view, R.id.look_btn, "field 'look_btn'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLookBtnClicked();
        }
      });
    }
  }

  @Override
  public void unbind(T target) {
    target.btn_back = null;
    target.top_txt = null;
    target.refreshScrollView = null;
    target.check_order_layout = null;
    target.tv_doctor = null;
    target.tv_time = null;
    target.tv_hospital = null;
    target.tv_order = null;
    target.tv_item = null;
    target.health_plan_layout = null;
    target.health_plan_time_layout = null;
    target.health_plan_time = null;
    target.health_plan_attention = null;
    target.check_straight_layout = null;
    target.tv_straight_order = null;
    target.tv_straight_time = null;
    target.tv_straight_detail = null;
    target.image_layout = null;
    target.check_image_list = null;
    target.VIP_layout = null;
    target.VIP_btn = null;
    target.bottom_Button = null;
    target.look_btn = null;
  }
}
