/*
 * Binds the label screen's back button, add-label button and list onto a FriendLabelActivity. The
 * two buttons get debounced click listeners that call onBackStepBtnClicked and
 * onAddLabelBtnClicked. Each lookup is optional, so a missing id leaves its field null and skips
 * its listener; unbind nulls the three fields.
 */
package com.bellalia.dgrouppatient.ui.friend;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class FriendLabelActivity$$ViewBinder<T extends FriendLabelActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    // The view variable still holds the back button here, so the listener goes on the view just
    // stored in btn_back.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackStepBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.add_label_button, null);
    target.btn_add_label = finder.castView(view, R.id.add_label_button, "field 'btn_add_label'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onAddLabelBtnClicked();
        }
      });
    }
    // No listener is attached to the list here; the activity sets its item click handler itself.
    view = finder.findOptionalView(source, R.id.label_members_listView, null);
    target.labelLv = finder.castView(view, R.id.label_members_listView, "field 'labelLv'");
  }

  @Override public void unbind(T target) {
    target.btn_back = null;
    target.btn_add_label = null;
    target.labelLv = null;
  }
}
