/*
 * Connects DoctorSortActivity's six view fields to views found in the inflated layout, and wires
 * clicks on three of those views to its handler methods. bind looks up each view as optional, so a
 * layout without an id leaves that field null instead of failing. A click listener is attached
 * only when the view exists. unbind sets the same six fields back to null, so the activity stops
 * holding its views.
 */
package com.bellalia.dgrouppatient.ui.doctor;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class DoctorSortActivity$$ViewBinder<T extends com.bellalia.dgrouppatient.ui.doctor.DoctorSortActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    if (view != null) {
      // The listener debounces taps, so a fast double tap on the back button calls
      // onBackStepBtnClicked once rather than twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackStepBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.sort_top_txt, null);
    target.sort_top_txt = finder.castView(view, R.id.sort_top_txt, "field 'sort_top_txt'");
    view = finder.findOptionalView(source, R.id.group_layout, null);
    target.group_layout = finder.castView(view, R.id.group_layout, "field 'group_layout'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onGroupBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.sort_button_label, null);
    target.label_layout = finder.castView(view, R.id.sort_button_label, "field 'label_layout'");
    view = finder.findOptionalView(source, R.id.sort_button_request, null);
    // The view with id sort_button_request is stored in vertify_layout, and its clicks go to
    // onRequestBtnClicked.
    target.vertify_layout = finder.castView(view, R.id.sort_button_request, "field 'vertify_layout'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onRequestBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.search_edit, null);
    target.search_edit = finder.castView(view, R.id.search_edit, "field 'search_edit'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same six fields that bind sets, so both lists must change together when a binding
    // is added.
    target.btn_back = null;
    target.sort_top_txt = null;
    target.group_layout = null;
    target.label_layout = null;
    target.vertify_layout = null;
    target.search_edit = null;
  }
}
