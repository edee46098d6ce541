/*
 * Wires FindUserUI's views for ButterKnife. bind looks up each id as optional and casts the title
 * and input into the target's fields. It attaches debounced click listeners for back and ok only
 * when those views exist. unbind clears the two fields.
 */
package com.bellalia.projectshare.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class FindUserUI$$ViewBinder<T extends FindUserUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.ui_find_user_title, null);
    target.ui_find_user_title = finder.<TextView>castView(view, R.id.ui_find_user_title, "field 'ui_find_user_title'");
    view = finder.findOptionalView(source, R.id.ui_find_user_editText, null);
    target.ui_find_user_editText = finder.<EditText>castView(view, R.id.ui_find_user_editText, "field 'ui_find_user_editText'");
    view = finder.findOptionalView(source, R.id.ui_find_user_back, null);
    // A missing back view leaves no handler instead of failing, in line with the optional lookup.
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick_ui_find_user_back();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.ui_find_user_ok, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick_ui_find_user_ok();
          }
        });
    }
  }

  /**
   * Click listeners stay attached to their views; only the two field references are cleared.
   */
  @Override public void unbind(T target) {
    target.ui_find_user_title = null;
    target.ui_find_user_editText = null;
  }
}
