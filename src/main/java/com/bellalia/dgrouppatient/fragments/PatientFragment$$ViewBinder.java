/*
 * Generated binding for PatientFragment that finds the add and address-book buttons in the bound
 * view, stores the add button in the fragment and forwards each button's clicks to the matching
 * fragment handler. Both lookups are optional, so a missing button just leaves the field null and
 * skips its listener.
 */
package com.bellalia.dgrouppatient.fragments;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class PatientFragment$$ViewBinder<T extends PatientFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.SessionMessage_add, null);
    target.mSessionMessage_add = (ImageButton) finder.castView(view, R.id.SessionMessage_add, "field 'mSessionMessage_add'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick_SessionMessage_add(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.SessionMessage_address_book, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick_SessionMessage_address_book();
        }
      });
    }
  }

  /**
   * Clears only the field; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mSessionMessage_add = null;
  }
}
