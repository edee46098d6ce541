/*
 * Connects a search screen object to its layout: bind looks up each view id in the given source,
 * casts it to the matching field type and stores it on the target, and unbind clears the same
 * thirteen fields again. Two of the views also get click listeners that forward to the target's
 * back and search handlers. bind needs the layout to be in place already, which is why the
 * activity sets its content view first.
 */
package com.bellalia.dgrouppatient.ui.group;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class DoctorGroupSearchActivity$$ViewBinder<T extends DoctorGroupSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is optional, so a missing id does not throw here; the string passed to castView
    // names the field for error reporting.
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    // The listener is attached only when the view was found, so a layout without the back button
    // still binds. DebouncingOnClickListener ignores rapid repeat taps, so a double tap reaches
    // the handler once.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackStepBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.top_txt, null);
    target.top_txt = finder.castView(view, R.id.top_txt, "field 'top_txt'");
    view = finder.findOptionalView(source, R.id.search_edit_layout, null);
    target.search_edit_layout = finder.castView(view, R.id.search_edit_layout, "field 'search_edit_layout'");
    view = finder.findOptionalView(source, R.id.search_edit, null);
    target.search_edit = finder.castView(view, R.id.search_edit, "field 'search_edit'");
    view = finder.findOptionalView(source, R.id.search_button, null);
    target.search_button = finder.castView(view, R.id.search_button, "field 'search_button'");
    // Same guarded wiring for the search button; its handler decides between closing the screen
    // and searching from the button's current label.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSearchBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.refreshScrollView, null);
    target.refreshScrollView = finder.castView(view, R.id.refreshScrollView, "field 'refreshScrollView'");
    view = finder.findOptionalView(source, R.id.history_layout, null);
    target.history_layout = finder.castView(view, R.id.history_layout, "field 'history_layout'");
    view = finder.findOptionalView(source, R.id.history_list, null);
    target.history_list = finder.castView(view, R.id.history_list, "field 'history_list'");
    view = finder.findOptionalView(source, R.id.no_search_result_layout, null);
    target.no_search_result_layout = finder.castView(view, R.id.no_search_result_layout, "field 'no_search_result_layout'");
    view = finder.findOptionalView(source, R.id.no_search_result_txt, null);
    target.no_search_result_txt = finder.castView(view, R.id.no_search_result_txt, "field 'no_search_result_txt'");
    view = finder.findOptionalView(source, R.id.list_layout, null);
    target.list_layout = finder.castView(view, R.id.list_layout, "field 'list_layout'");
    view = finder.findOptionalView(source, R.id.group_list, null);
    target.group_list = finder.castView(view, R.id.group_list, "field 'group_list'");
    view = finder.findOptionalView(source, R.id.expert_list, null);
    target.expert_list = finder.castView(view, R.id.expert_list, "field 'expert_list'");
  }

  /**
   * Sets every field that bind filled back to null so the target no longer holds the views; the
   * click listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.btn_back = null;
    target.top_txt = null;
    target.search_edit_layout = null;
    target.search_edit = null;
    target.search_button = null;
    target.refreshScrollView = null;
    target.history_layout = null;
    target.history_list = null;
    target.no_search_result_layout = null;
    target.no_search_result_txt = null;
    target.list_layout = null;
    target.group_list = null;
    target.expert_list = null;
  }
}
