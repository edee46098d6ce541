/*
 * Connects MyScheduleActivity's view fields and click methods to the views of its layout. bind
 * looks up each id in source through the Finder, casts the view into the matching field of target
 * and, for clickable ids, attaches a listener that forwards to one activity method; unbind later
 * nulls the fields. Every lookup is optional, so an id missing from the layout leaves its field
 * null and gets no listener. bind must run after the layout is set and before the activity reads
 * these fields.
 */
package com.bellalia.dgrouppatient.ui.home;

import android.view.View;

import com.bellalia.dgrouppatient.R;

public class MyScheduleActivity$$ViewBinder<T extends MyScheduleActivity> implements butterknife.ButterKnife.ViewBinder<T> {


  /**
   * The single local view is reused for every id, so each null check guards only the listener for
   * the view found just above it; the three offline layouts are looked up only to receive
   * listeners.
   */
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    if (view != null) {
      // The debouncing listener drops clicks that arrive before the previous click has been
      // handled, so a quick double tap runs onBackStepBtnClicked once.
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
           target.onBackStepBtnClicked();
          }
        });
    }
    view = (View) finder.findOptionalView(source, R.id.sort_top_txt, null);
    target.sort_top_txt = finder.castView(view, R.id.sort_top_txt, "field 'sort_top_txt'");
    view = (View) finder.findOptionalView(source, R.id.change_arrow, null);
    target.change_arrow = finder.castView(view, R.id.change_arrow, "field 'change_arrow'");
    if (view != null) {
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
           target.onChangeArrowClicked();
          }
        });
    }
    view = (View) finder.findOptionalView(source, R.id.today, null);
    target.today = finder.castView(view, R.id.today, "field 'today'");
    view = (View) finder.findOptionalView(source, R.id.icon_left, null);
    target.icon_left = finder.castView(view, R.id.icon_left, "field 'icon_left'");
    if (view != null) {
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
           target.icon_leftClicked();
          }
        });
    }
    view = (View) finder.findOptionalView(source, R.id.icon_right, null);
    target.icon_right = finder.castView(view, R.id.icon_right, "field 'icon_right'");
    if (view != null) {
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
           target.icon_rightClicked();
          }
        });
    }
    view = (View) finder.findOptionalView(source, R.id.oldView, null);
    target.oldView = finder.castView(view, R.id.oldView, "field 'oldView'");
    view = (View) finder.findOptionalView(source, R.id.calendarListGroup, null);
    target.calendarListGroup = finder.castView(view, R.id.calendarListGroup, "field 'calendarListGroup'");
    view = (View) finder.findOptionalView(source, R.id.viewPager, null);
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    // No field receives this view; the activity finds the same layout again with findViewById in
    // initSchedule, so only the click forwarding to onOfflineMorningClicked comes from here.
    view = (View) finder.findOptionalView(source, R.id.offline_morning_layout, null);
    if (view != null) {
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
           target.onOfflineMorningClicked();
          }
        });
    }
    view = (View) finder.findOptionalView(source, R.id.offline_afternoon_layout, null);
    if (view != null) {
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
           target.onOfflineAfternoonClicked();
          }
        });
    }
    view = (View) finder.findOptionalView(source, R.id.offline_night_layout, null);
    if (view != null) {
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
           target.onOfflineNightClicked();
          }
        });
    }
  }

  /**
   * Clears the nine fields that bind assigned; listeners set by bind stay on the views, and the
   * offline layouts need nothing here because bind stored them in no field.
   */
  public void unbind(T target) {
    target.btn_back = null;
    target.sort_top_txt = null;
    target.change_arrow = null;
    target.today = null;
    target.icon_left = null;
    target.icon_right = null;
    target.oldView = null;
    target.calendarListGroup = null;
    target.viewPager = null;
  }
}
