/*
 * Connects MyCheckListRecordActivity's annotated title and record fields, and its back button, to
 * views found in the given source. unbind clears those fields again.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class MyCheckListRecordActivity$$ViewBinder<T extends com.bellalia.dgrouppatient.ui.me.MyCheckListRecordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Required lookups: binding stops with an error naming the field if either view is missing
        // from the layout.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.tv_record, "field 'tv_record'");
        target.tv_record = finder.castView(view, R.id.tv_record, "field 'tv_record'");
        // The back button is optional. When it is present, its clicks call onClickedFinish, and
        // the debouncing listener drops rapid repeat clicks.
        view = finder.findOptionalView(source, R.id.btn_left, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickedFinish();
                }
            });
        }
    }

    @Override
    public void unbind(T target) {
        // Only the two fields are cleared; the click listener stays on the button.
        target.tv_title = null;
        target.tv_record = null;
    }
}
