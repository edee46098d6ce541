/*
 * Binds SystemNotificationUI's views once its layout is set. The list view and the clear text view
 * are stored in the activity's fields. The back button has no field and only gets a debounced
 * click handler that calls onBackBtnClicked. Lookups are optional, so missing views leave null
 * fields, and unbind clears just the two stored fields.
 */
package com.bellalia.im.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class SystemNotificationUI$$ViewBinder<T extends SystemNotificationUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.im_system_notification_ui_listView, null);
    target.mListView = finder.castView(view, R.id.im_system_notification_ui_listView, "field 'mListView'");
    view = finder.findOptionalView(source, R.id.clear_txt, null);
    target.mTextView = finder.castView(view, R.id.clear_txt, "field 'mTextView'");
    view = finder.findOptionalView(source, R.id.authPatientReqActivity_back_btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackBtnClicked();
        }
      });
    }
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mTextView = null;
  }
}
