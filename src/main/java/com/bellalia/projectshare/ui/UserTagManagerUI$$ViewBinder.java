/*
 * Connects a UserTagManagerUI instance to its layout: bind looks up three views by id and stores
 * them in the activity's fields, then wires the back and save buttons to the activity's click
 * methods, and unbind clears the stored fields again.
 */
package com.bellalia.projectshare.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.common.widget.FlowLayout1;
import com.bellalia.dgrouppatient.R;

public class UserTagManagerUI$$ViewBinder<T extends UserTagManagerUI> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is optional, so a missing id yields null instead of an exception; the three
   * fields can therefore be null after binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.ui_usertag_manager_flowLayout_usertag, null);
    target.ui_usertag_manager_flowLayout_usertag = finder.<FlowLayout1>castView(view, R.id.ui_usertag_manager_flowLayout_usertag, "field 'ui_usertag_manager_flowLayout_usertag'");
    view = finder.findOptionalView(source, R.id.ui_usertag_manager_flowLayout_input_usertag, null);
    target.ui_usertag_manager_flowLayout_input_usertag = finder.<EditText>castView(view, R.id.ui_usertag_manager_flowLayout_input_usertag, "field 'ui_usertag_manager_flowLayout_input_usertag'");
    view = finder.findOptionalView(source, R.id.ui_usertag_manager_flowLayout_alltag, null);
    target.ui_usertag_manager_flowLayout_alltag = finder.<FlowLayout1>castView(view, R.id.ui_usertag_manager_flowLayout_alltag, "field 'ui_usertag_manager_flowLayout_alltag'");
    view = finder.findOptionalView(source, R.id.ui_usertag_manager_back, null);
    // A click listener is attached only when the button exists. DebouncingOnClickListener
    // collapses rapid repeated taps into one call.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick_ui_usertag_manager_back();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.ui_usertag_manager_save, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick_ui_usertag_manager_save();
        }
      });
    }
  }

  /**
   * Only the three view fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.ui_usertag_manager_flowLayout_usertag = null;
    target.ui_usertag_manager_flowLayout_input_usertag = null;
    target.ui_usertag_manager_flowLayout_alltag = null;
  }
}
