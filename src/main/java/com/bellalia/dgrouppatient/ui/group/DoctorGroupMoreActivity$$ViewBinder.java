/*
 * Connects DoctorGroupMoreActivity's annotated view fields and click handlers to the views of its
 * inflated layout. bind looks up each id through the Finder, casts the view into the matching
 * field and, for the back button and the expand row, attaches a listener that calls the activity's
 * handler. unbind later nulls every field that bind set. bind has to run after the layout exists,
 * since each lookup reads from the view tree.
 */
package com.bellalia.dgrouppatient.ui.group;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class DoctorGroupMoreActivity$$ViewBinder<T extends com.bellalia.dgrouppatient.ui.group.DoctorGroupMoreActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is optional: when an id is missing from the layout, findOptionalView yields null,
   * the field is set to null and no listener is attached, so the activity has to cope with null
   * views.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    if (view != null) {
      // DebouncingOnClickListener drops a second click that follows the first in quick succession,
      // so a fast double tap calls onBackStepBtnClicked once.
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
    view = finder.findOptionalView(source, R.id.group_v, null);
    target.group_v = finder.castView(view, R.id.group_v, "field 'group_v'");
    view = finder.findOptionalView(source, R.id.group_v_txt, null);
    target.group_v_txt = finder.castView(view, R.id.group_v_txt, "field 'group_v_txt'");
    view = finder.findOptionalView(source, R.id.avatar_img, null);
    target.avatar_img = finder.castView(view, R.id.avatar_img, "field 'avatar_img'");
    view = finder.findOptionalView(source, R.id.group_name, null);
    target.group_name = finder.castView(view, R.id.group_name, "field 'group_name'");
    view = finder.findOptionalView(source, R.id.group_info, null);
    target.group_info = finder.castView(view, R.id.group_info, "field 'group_info'");
    view = finder.findOptionalView(source, R.id.group_info2, null);
    target.group_info2 = finder.castView(view, R.id.group_info2, "field 'group_info2'");
    view = finder.findOptionalView(source, R.id.more_layout, null);
    target.more_layout = finder.castView(view, R.id.more_layout, "field 'more_layout'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onMoreBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.more_doctor_group_img, null);
    target.more_doctor_group_img = finder.castView(view, R.id.more_doctor_group_img, "field 'more_doctor_group_img'");
    view = finder.findOptionalView(source, R.id.more_doctor_group, null);
    target.more_doctor_group = finder.castView(view, R.id.more_doctor_group, "field 'more_doctor_group'");
    // The field name does not match the id: the view at R.id.expert_list is stored in docotr_list.
    view = finder.findOptionalView(source, R.id.expert_list, null);
    target.docotr_list = finder.castView(view, R.id.expert_list, "field 'docotr_list'");
  }

  /**
   * Clears exactly the thirteen fields set in bind, dropping the view references; the click
   * listeners set on the views are left in place.
   */
  @Override
  public void unbind(T target) {
    target.btn_back = null;
    target.top_txt = null;
    target.refreshScrollView = null;
    target.group_v = null;
    target.group_v_txt = null;
    target.avatar_img = null;
    target.group_name = null;
    target.group_info = null;
    target.group_info2 = null;
    target.more_layout = null;
    target.more_doctor_group_img = null;
    target.more_doctor_group = null;
    target.docotr_list = null;
  }
}
