/*
 * Wires FriendSortActivity's views and click handlers. bind looks up each id in the source with
 * findOptionalView, so a missing view yields null instead of an error. It stores four of those
 * views in the activity's fields and wraps click callbacks in DebouncingOnClickListener. unbind
 * clears the same four fields.
 */
package com.bellalia.dgrouppatient.ui.friend;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class FriendSortActivity$$ViewBinder<T extends FriendSortActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    // Listeners are attached only when the view exists, so a layout without this id leaves the
    // button inert rather than crashing.
    if (view != null) {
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
    view = finder.findOptionalView(source, R.id.search_edit, null);
    target.search_edit = finder.castView(view, R.id.search_edit, "field 'search_edit'");
    // The request and label buttons are not kept in fields; they are looked up only to receive
    // their click handlers.
    view = finder.findOptionalView(source, R.id.sort_button_request, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onRequestBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.sort_button_label, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLabelBtnClicked();
        }
      });
    }
  }

  @Override
  public void unbind(T target) {
    target.btn_back = null;
    target.sort_top_txt = null;
    target.group_layout = null;
    target.search_edit = null;
  }
}
