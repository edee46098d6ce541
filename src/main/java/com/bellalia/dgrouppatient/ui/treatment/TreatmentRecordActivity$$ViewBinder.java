/*
 * Binds TreatmentRecordActivity's views. bind looks up the list and title views in source and
 * stores them in the target's fields, then wires the back button to onClickedFinish when that
 * button exists. unbind clears the two view fields.
 */
package com.bellalia.dgrouppatient.ui.treatment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TreatmentRecordActivity$$ViewBinder<T extends com.bellalia.dgrouppatient.ui.treatment.TreatmentRecordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup fails with an error that names the field when the layout lacks this
        // id.
        view = finder.findRequiredView(source, R.id.pull_refresh_listview, "field 'mPullToRefreshListView'");
        target.mPullToRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.pull_refresh_listview, "field 'mPullToRefreshListView'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
        // Optional lookup: a layout without btn_left gets no click handler and raises no error.
        view = finder.findOptionalView(source, R.id.btn_left, null);
        if (view != null) {
            // The debouncing listener drops repeat clicks that arrive in quick succession, so
            // finish is not triggered twice by a double tap.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(
                        View p0
                ) {
                    target.onClickedFinish();
                }
            });
        }
    }

    @Override
    public void unbind(T target) {
        // Only the view fields are cleared; the click listener stays on its view.
        target.mPullToRefreshListView = null;
        target.tv_title = null;
    }
}
