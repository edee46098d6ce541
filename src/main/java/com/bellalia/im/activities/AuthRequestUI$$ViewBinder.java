/*
 * Connects AuthRequestUI's annotated fields and click handlers to views in its layout. bind looks
 * up each id as optional, so a missing view yields null rather than an error, and casts it to the
 * field's type. unbind clears the three fields but leaves the listeners on the views.
 */
package com.bellalia.im.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class AuthRequestUI$$ViewBinder<T extends com.bellalia.im.activities.AuthRequestUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.authMyReqActivity_PatientReq_Num, null);
    target.mNumberView = (LinearLayout) finder.castView(view, R.id.authMyReqActivity_PatientReq_Num, "field 'mNumberView'");
    // A listener is attached only when the view exists; the debouncing wrapper drops rapid repeat
    // clicks.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRequestNumClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.authPatientReqActivity_listView, null);
    target.mListView = (ListView) finder.castView(view, R.id.authPatientReqActivity_listView, "field 'mListView'");
    view = finder.findOptionalView(source, R.id.authPatientReqActivity_opposite_title, null);
    target.authPatientReqActivity_opposite_title = (TextView) finder.castView(view, R.id.authPatientReqActivity_opposite_title, "field 'authPatientReqActivity_opposite_title'");
    // The back button has no field, so it is looked up only to attach onBackBtnClicked and is not
    // cleared in unbind.
    view = finder.findOptionalView(source, R.id.authPatientReqActivity_back_btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackBtnClicked();
        }
      });
    }
  }

  @Override public void unbind(T target) {
    target.mNumberView = null;
    target.mListView = null;
    target.authPatientReqActivity_opposite_title = null;
  }
}
