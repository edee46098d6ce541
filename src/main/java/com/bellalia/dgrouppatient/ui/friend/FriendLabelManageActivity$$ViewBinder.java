/*
 * Binds the label screen's back button, detail button, member grid and name field from a source
 * view using the given finder. Each lookup is optional, so a missing view leaves its field null
 * and gets no click listener. The two buttons route clicks through a debouncing listener to the
 * activity's back and add-label handlers. unbind clears all four fields so the activity no longer
 * holds its views.
 */
package com.bellalia.dgrouppatient.ui.friend;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class FriendLabelManageActivity$$ViewBinder<T extends FriendLabelManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in any error the finder raises while casting the
    // view.
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackStepBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.detail_button, null);
    target.btn_detail = finder.castView(view, R.id.detail_button, "field 'btn_detail'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAddLabelBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.label_members_gview, null);
    target.label_members_grid = finder.castView(view, R.id.label_members_gview, "field 'label_members_grid'");
    view = finder.findOptionalView(source, R.id.label_name_txt, null);
    target.label_name_txt = finder.castView(view, R.id.label_name_txt, "field 'label_name_txt'");
  }

  /**
   * Nulls only the bound fields; the listeners set in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.btn_back = null;
    target.btn_detail = null;
    target.label_members_grid = null;
    target.label_name_txt = null;
  }
}
