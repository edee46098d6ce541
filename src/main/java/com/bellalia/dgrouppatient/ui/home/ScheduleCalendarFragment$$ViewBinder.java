/*
 * Binds the fragment's optional views after its layout is inflated, and routes clicks on the two
 * arrow icons to the fragment's month-change handlers. unbind drops the same four references.
 */
package com.bellalia.dgrouppatient.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class ScheduleCalendarFragment$$ViewBinder<T extends ScheduleCalendarFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView yields null when the layout lacks the id, so the field is null and no
    // listener is attached. The debouncing listener suppresses rapid repeated clicks.
    view = finder.findOptionalView(source, R.id.icon_left, null);
    target.icon_left = finder.castView(view, R.id.icon_left, "field 'icon_left'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.icon_leftClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.icon_right, null);
    target.icon_right = finder.castView(view, R.id.icon_right, "field 'icon_right'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.icon_rightClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.tv_empty, null);
    target.tv_empty = finder.castView(view, R.id.tv_empty, "field 'tv_empty'");
    target.divider = finder.findOptionalView(source, R.id.divider, null);
  }

  /**
   * Clears every field set in bind, so the fragment keeps no references to the destroyed view.
   */
  @Override public void unbind(T target) {
    target.icon_left = null;
    target.icon_right = null;
    target.tv_empty = null;
    target.divider = null;
  }
}
