/*
 * Connects MyAuthRequestUI to its layout. bind assigns the list view to the activity's field and
 * attaches a debounced click listener to the back button that calls onBackBtnClicked. unbind
 * clears the list reference.
 */
package com.bellalia.im.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class MyAuthRequestUI$$ViewBinder<T extends MyAuthRequestUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.authMyReqActivity_listView, null);
    target.mListView = finder.castView(view, R.id.authMyReqActivity_listView, "field 'mListView'");
    view = finder.findOptionalView(source, R.id.authMyReqActivity_back_btn, null);
    // The back button is optional, so the listener is attached only when that view exists in the
    // layout.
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
  }
}
