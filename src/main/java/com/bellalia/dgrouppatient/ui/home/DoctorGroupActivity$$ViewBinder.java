/*
 * Connects the activity's layout views to its fields and click handlers through ButterKnife's
 * Finder, and releases them again. bind looks up each id in source as optional, casts the view to
 * the field's declared type, stores it on the target, and attaches two click listeners along the
 * way; unbind later nulls the same fields. The activity reaches bind through
 * ButterKnife.bind(this) right after setContentView, so the layout must already be inflated when
 * this runs.
 */
package com.bellalia.dgrouppatient.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.common.widget.FlowLayout;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * Typed to DoctorGroupActivity or a subclass, and kept in the same package, so it can write the
 * activity's package-private fields and call its package-private handlers directly.
 */
public class DoctorGroupActivity$$ViewBinder<T extends DoctorGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup; each findOptionalView call overwrites it before
    // the next cast or listener check.
    View view;
    // The lookup is optional, so an id absent from the layout yields null instead of an error, in
    // line with the @Nullable annotations on the activity's fields.
    view = finder.findOptionalView(source, R.id.layout_search, null);
    target.layout_search = (RelativeLayout) finder.castView(view, R.id.layout_search, "field 'layout_search'");
    // The listener is attached only when the view was found, since the optional lookup can return
    // null. The debouncing listener guards against repeated rapid clicks, so a quick double tap
    // starts the search screen once.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickSearchEdit();
        }
      });
    }
    // The remaining lookups repeat the find-then-cast step; each writes a distinct field, so their
    // order among themselves does not matter.
    view = finder.findOptionalView(source, R.id.refreshScrollView, null);
    target.refreshScrollView = (PullToRefreshScrollView) finder.castView(view, R.id.refreshScrollView, "field 'refreshScrollView'");
    view = finder.findOptionalView(source, R.id.group_list, null);
    target.group_list = (NoScrollerListView) finder.castView(view, R.id.group_list, "field 'group_list'");
    view = finder.findOptionalView(source, R.id.all_tag, null);
    target.all_tag = (FlowLayout) finder.castView(view, R.id.all_tag, "field 'all_tag'");
    view = finder.findOptionalView(source, R.id.all_tag_layout, null);
    target.all_tag_layout = (LinearLayout) finder.castView(view, R.id.all_tag_layout, "field 'all_tag_layout'");
    // tag_layout_one with tag1 to tag4 and their images form the first row of tag slots;
    // all_tag_layout_two with tag5 to tag8 forms the second.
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
    view = finder.findOptionalView(source, R.id.tag1_img, null);
    target.tag1_img = (ImageView) finder.castView(view, R.id.tag1_img, "field 'tag1_img'");
    view = finder.findOptionalView(source, R.id.tag2_img, null);
    target.tag2_img = (ImageView) finder.castView(view, R.id.tag2_img, "field 'tag2_img'");
    view = finder.findOptionalView(source, R.id.tag3_img, null);
    target.tag3_img = (ImageView) finder.castView(view, R.id.tag3_img, "field 'tag3_img'");
    view = finder.findOptionalView(source, R.id.tag4_img, null);
    target.tag4_img = (ImageView) finder.castView(view, R.id.tag4_img, "field 'tag4_img'");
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
    view = finder.findOptionalView(source, R.id.tag5_img, null);
    target.tag5_img = (ImageView) finder.castView(view, R.id.tag5_img, "field 'tag5_img'");
    view = finder.findOptionalView(source, R.id.tag6_img, null);
    target.tag6_img = (ImageView) finder.castView(view, R.id.tag6_img, "field 'tag6_img'");
    view = finder.findOptionalView(source, R.id.tag7_img, null);
    target.tag7_img = (ImageView) finder.castView(view, R.id.tag7_img, "field 'tag7_img'");
    view = finder.findOptionalView(source, R.id.tag8_img, null);
    target.tag8_img = (ImageView) finder.castView(view, R.id.tag8_img, "field 'tag8_img'");
    // btn_left is looked up only to attach its click listener; no field stores it, which is why
    // unbind has nothing to clear for it.
    view = finder.findOptionalView(source, R.id.btn_left, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackBtnClicked();
        }
      });
    }
  }

  /**
   * Clears every field that bind assigned, so the activity keeps no view references after
   * unbinding; the click listeners stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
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
    target.tag1_img = null;
    target.tag2_img = null;
    target.tag3_img = null;
    target.tag4_img = null;
    target.all_tag_layout_two = null;
    target.tag5 = null;
    target.tag6 = null;
    target.tag7 = null;
    target.tag8 = null;
    target.tag5_img = null;
    target.tag6_img = null;
    target.tag7_img = null;
    target.tag8_img = null;
  }
}
