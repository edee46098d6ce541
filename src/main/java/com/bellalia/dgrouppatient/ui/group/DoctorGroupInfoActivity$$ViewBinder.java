/*
 * Binds every view field of DoctorGroupInfoActivity by resource id and attaches two click
 * handlers. Each id is looked up as optional, so a view missing from the layout leaves its field
 * null instead of throwing. A listener is attached only when its view was found. The back button
 * calls onBackStepBtnClicked and the header layout calls onMoreBtnClicked. unbind sets every field
 * back to null.
 */
package com.bellalia.dgrouppatient.ui.group;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

/**
 * The type bound on T lets the same binder fill the fields of DoctorGroupInfoActivity or of any
 * subclass passed as target.
 */
public class DoctorGroupInfoActivity$$ViewBinder<T extends com.bellalia.dgrouppatient.ui.group.DoctorGroupInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The null description makes the lookup optional: a missing id returns null, and castView then
    // stores that null in the field.
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    // The listener is wired only inside this null check, so a layout without a back button still
    // binds without error.
    if (view != null) {
      // DebouncingOnClickListener drops rapid repeat taps, so a double tap cannot call finish
      // twice.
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
    view = finder.findOptionalView(source, R.id.basic_info_layout, null);
    target.basic_info_layout = finder.castView(view, R.id.basic_info_layout, "field 'basic_info_layout'");
    // The whole header block is the click target for opening the group's extra details, not a
    // separate button.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onMoreBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.avatar_img, null);
    target.avatar_img = finder.castView(view, R.id.avatar_img, "field 'avatar_img'");
    view = finder.findOptionalView(source, R.id.group_v, null);
    target.group_v = finder.castView(view, R.id.group_v, "field 'group_v'");
    view = finder.findOptionalView(source, R.id.name, null);
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findOptionalView(source, R.id.basic_info, null);
    target.basic_info = finder.castView(view, R.id.basic_info, "field 'basic_info'");
    view = finder.findOptionalView(source, R.id.group_v_txt, null);
    target.group_v_txt = finder.castView(view, R.id.group_v_txt, "field 'group_v_txt'");
    view = finder.findOptionalView(source, R.id.patient_num_layout, null);
    target.patient_num_layout = finder.castView(view, R.id.patient_num_layout, "field 'patient_num_layout'");
    view = finder.findOptionalView(source, R.id.patient_num, null);
    target.patient_num = finder.castView(view, R.id.patient_num, "field 'patient_num'");
    view = finder.findOptionalView(source, R.id.patient_txt, null);
    target.patient_txt = finder.castView(view, R.id.patient_txt, "field 'patient_txt'");
    view = finder.findOptionalView(source, R.id.expert_num_layout, null);
    target.expert_num_layout = finder.castView(view, R.id.expert_num_layout, "field 'expert_num_layout'");
    view = finder.findOptionalView(source, R.id.expert_num, null);
    target.expert_num = finder.castView(view, R.id.expert_num, "field 'expert_num'");
    view = finder.findOptionalView(source, R.id.expert_txt, null);
    target.expert_txt = finder.castView(view, R.id.expert_txt, "field 'expert_txt'");
    view = finder.findOptionalView(source, R.id.department_list, null);
    target.department_list = finder.castView(view, R.id.department_list, "field 'department_list'");
    // The layout id expert_list is stored in the field doctor_list; the description string names
    // the field, so a cast failure reports doctor_list.
    view = finder.findOptionalView(source, R.id.expert_list, null);
    target.doctor_list = finder.castView(view, R.id.expert_list, "field 'doctor_list'");
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind stay attached to
   * their views.
   */
  @Override
  public void unbind(T target) {
    target.btn_back = null;
    target.top_txt = null;
    target.refreshScrollView = null;
    target.basic_info_layout = null;
    target.avatar_img = null;
    target.group_v = null;
    target.name = null;
    target.basic_info = null;
    target.group_v_txt = null;
    target.patient_num_layout = null;
    target.patient_num = null;
    target.patient_txt = null;
    target.expert_num_layout = null;
    target.expert_num = null;
    target.expert_txt = null;
    target.department_list = null;
    target.doctor_list = null;
  }
}
