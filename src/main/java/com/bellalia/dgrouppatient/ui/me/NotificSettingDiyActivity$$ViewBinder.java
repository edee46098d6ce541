/*
 * Wires NotificSettingDiyActivity's view fields and click handlers from a source view hierarchy,
 * and clears those fields again on unbind. Every lookup is optional, so an id missing from the
 * layout leaves its field null and no listener is attached, rather than failing. The three row
 * layouts and the back button forward taps to the activity's handler methods through debouncing
 * listeners. The radio images, name labels and title are only assigned.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class NotificSettingDiyActivity$$ViewBinder<T extends com.bellalia.dgrouppatient.ui.me.NotificSettingDiyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each cast and each setOnClickListener must stay
    // directly after the findOptionalView call it belongs to.
    View view;
    view = finder.findOptionalView(source, R.id.title, null);
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findOptionalView(source, R.id.music01_layout, null);
    target.music01_layout = finder.castView(view, R.id.music01_layout, "field 'music01_layout'");
    // The null check is needed because an optional lookup may return null, and calling
    // setOnClickListener on it would throw.
    if (view != null) {
      // target is final, so the anonymous listener can reach the bound activity; doClick only
      // forwards to the activity's row handler.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onMusic01LayoutClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.music01_radio, null);
    target.music01_radio = finder.castView(view, R.id.music01_radio, "field 'music01_radio'");
    view = finder.findOptionalView(source, R.id.music01_name, null);
    target.music01_name = finder.castView(view, R.id.music01_name, "field 'music01_name'");
    view = finder.findOptionalView(source, R.id.music02_layout, null);
    target.music02_layout = finder.castView(view, R.id.music02_layout, "field 'music02_layout'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onMusic02LayoutClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.music02_radio, null);
    target.music02_radio = finder.castView(view, R.id.music02_radio, "field 'music02_radio'");
    view = finder.findOptionalView(source, R.id.music02_name, null);
    target.music02_name = finder.castView(view, R.id.music02_name, "field 'music02_name'");
    view = finder.findOptionalView(source, R.id.music03_layout, null);
    target.music03_layout = finder.castView(view, R.id.music03_layout, "field 'music03_layout'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onMusic03LayoutClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.music03_radio, null);
    target.music03_radio = finder.castView(view, R.id.music03_radio, "field 'music03_radio'");
    view = finder.findOptionalView(source, R.id.music03_name, null);
    target.music03_name = finder.castView(view, R.id.music03_name, "field 'music03_name'");
    // back_btn has no field on the target and is only given a click listener, so unbind has
    // nothing to clear for it.
    view = finder.findOptionalView(source, R.id.back_btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onBackBtnClicked();
        }
      });
    }
  }

  /**
   * Nulls each field that bind assigned, so the activity no longer holds view references; the
   * click listeners stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.title = null;
    target.music01_layout = null;
    target.music01_radio = null;
    target.music01_name = null;
    target.music02_layout = null;
    target.music02_radio = null;
    target.music02_name = null;
    target.music03_layout = null;
    target.music03_radio = null;
    target.music03_name = null;
  }
}
