/*
 * Wires SendHelloActivity's views once its layout is set. bind looks up the back button, the send
 * button and the request text field by id and stores each in the activity's fields. It attaches
 * debounced click handlers that call the activity's back and send methods, and unbind clears the
 * three stored references. Each lookup is optional, so a view missing from the layout leaves its
 * field null.
 */
package com.bellalia.im.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class SendHelloActivity$$ViewBinder<T extends SendHelloActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    // The handler is attached only when the view exists, and DebouncingOnClickListener ignores
    // further clicks until the current one has been dispatched.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackStepBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.add_send_btn, null);
    target.send_button = finder.castView(view, R.id.add_send_btn, "field 'send_button'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSendBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.request_edit, null);
    target.request_edit = finder.castView(view, R.id.request_edit, "field 'request_edit'");
  }

  @Override public void unbind(T target) {
    target.btn_back = null;
    target.send_button = null;
    target.request_edit = null;
  }
}
