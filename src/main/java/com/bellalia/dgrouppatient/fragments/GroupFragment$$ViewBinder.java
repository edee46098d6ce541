/*
 * Connects GroupFragment's view fields to the views found by id in the given source and routes
 * clicks on the search layout to onClickSearchEdit. Every lookup is optional, so a missing id
 * leaves that field null instead of failing the bind. unbind nulls the same set of fields, so the
 * fragment stops holding views once unbound.
 */
package com.bellalia.dgrouppatient.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.common.widget.FlowLayout;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class GroupFragment$$ViewBinder<T extends com.bellalia.dgrouppatient.fragments.GroupFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView returns null when the id is absent, and castView passes that null through,
    // so layout_search may be null after binding.
    view = finder.findOptionalView(source, R.id.layout_search, null);
    target.layout_search = (RelativeLayout) finder.castView(view, R.id.layout_search, "field 'layout_search'");
    // The click listener is attached only when the view exists. DebouncingOnClickListener ignores
    // rapid repeated clicks, so a double tap opens the search screen once.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickSearchEdit();
        }
      });
    }
    // The remaining fields follow the same optional find-and-cast pattern with no listeners; the
    // string names the field in the cast error message.
    view = finder.findOptionalView(source, R.id.refreshScrollView, null);
    target.refreshScrollView = (PullToRefreshScrollView) finder.castView(view, R.id.refreshScrollView, "field 'refreshScrollView'");
    view = finder.findOptionalView(source, R.id.group_list, null);
    target.group_list = (NoScrollerListView) finder.castView(view, R.id.group_list, "field 'group_list'");
    view = finder.findOptionalView(source, R.id.all_tag, null);
    target.all_tag = (FlowLayout) finder.castView(view, R.id.all_tag, "field 'all_tag'");
    view = finder.findOptionalView(source, R.id.all_tag_layout, null);
    target.all_tag_layout = (LinearLayout) finder.castView(view, R.id.all_tag_layout, "field 'all_tag_layout'");
    view = finder.findOptionalView(source, R.id.tag_layout_one, null);
    target.tag_layout_one = (LinearLayout) finder.castView(view, R.id.tag_layout_one, "field 'tag_layout_one'");
    view = finder.findOptionalView(source, R.id.tag1, null);
    target.tag1 = (TextView) finder.castView(view, R.id.tag1, "field 'tag1'");
    view = finder.findOptionalView(source, R.id.tag2, null);
    target.tag2 = (TextView) finder.castView(view, R.id.tag2, "field 'tag2'");
    view = finder.findOptionalView(source, R.id.tag3, null);
    target.tag3 = (TextView) finder.castView(view, R.id.tag3, "field 'tag3'");
    view = finder.findOptionalView(source, R.id.tag4, null);
    target.tag4 = (TextView) finder.castView(view, R.id.tag4, "field 'tag4'");
    view = finder.findOptionalView(source, R.id.all_tag_layout_two, null);
    target.all_tag_layout_two = (LinearLayout) finder.castView(view, R.id.all_tag_layout_two, "field 'all_tag_layout_two'");
    view = finder.findOptionalView(source, R.id.tag5, null);
    target.tag5 = (TextView) finder.castView(view, R.id.tag5, "field 'tag5'");
    view = finder.findOptionalView(source, R.id.tag6, null);
    target.tag6 = (TextView) finder.castView(view, R.id.tag6, "field 'tag6'");
    view = finder.findOptionalView(source, R.id.tag7, null);
    target.tag7 = (TextView) finder.castView(view, R.id.tag7, "field 'tag7'");
    view = finder.findOptionalView(source, R.id.tag8, null);
    target.tag8 = (TextView) finder.castView(view, R.id.tag8, "field 'tag8'");
  }

  @Override
  public void unbind(T target) {
    // Each field assigned in bind is cleared here. The search layout's click listener is not
    // removed, only the fragment's reference to it.
    target.layout_search = null;
    target.refreshScrollView = null;
    target.group_list = null;
    target.all_tag = null;
    target.all_tag_layout = null;
    target.tag_layout_one = null;
    target.tag1 = null;
    target.tag2 = null;
    target.tag3 = null;
    target.tag4 = null;
    target.all_tag_layout_two = null;
    target.tag5 = null;
    target.tag6 = null;
    target.tag7 = null;
    target.tag8 = null;
  }
}
