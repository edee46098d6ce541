/*
 * Binds the choose-contacts screen's views and click handlers onto a ChooseContactsTagActivity
 * instance, and clears those view fields again on unbind. Each view is looked up as optional, so a
 * missing id leaves its field null and attaches no listener. The right button calls
 * onSubmitBtnClicked and the left button calls onBackBtnClicked, both through
 * DebouncingOnClickListener, which filters rapid repeat taps.
 */
package com.bellalia.dgrouppatient.ui.friend;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ChooseContactsTagActivity$$ViewBinder<T extends ChooseContactsTagActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.choose_contacts_listview, null);
    target.mListView = finder.castView(view, R.id.choose_contacts_listview, "field 'mListView'");
    view = finder.findOptionalView(source, R.id.CommonTop_Title, null);
    target.CommonTop_Title = finder.castView(view, R.id.CommonTop_Title, "field 'CommonTop_Title'");
    view = finder.findOptionalView(source, R.id.CommonTop_Right_Btn, null);
    target.CommonTop_Right_Btn = finder.castView(view, R.id.CommonTop_Right_Btn, "field 'CommonTop_Right_Btn'");
    // The view variable still holds the right button here, so the listener goes on the same view
    // that was just stored in CommonTop_Right_Btn.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSubmitBtnClicked();
        }
      });
    }
    // The left button is never stored in a field and only gets a click listener, so unbind has
    // nothing to clear for it.
    view = finder.findOptionalView(source, R.id.CommonTop_Left_Btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackBtnClicked();
        }
      });
    }
  }

  /**
   * Only the three stored fields are nulled; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.CommonTop_Title = null;
    target.CommonTop_Right_Btn = null;
  }
}
