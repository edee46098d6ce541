/*
 * Binds the activity's layout views to its fields and click handlers through ButterKnife. bind
 * looks up each id with findOptionalView, casts the view into the matching field of the target,
 * and gives the back button, the date row and the submit button a click listener that calls the
 * activity's handler. unbind later clears the same eight fields. bind has to run after the content
 * view is set, because it searches the given source for the views.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.widget.NoScrollGridView;

public class MyCheckListDetailAddActivity$$ViewBinder<T extends MyCheckListDetailAddActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findOptionalView returns null instead of failing when the id is missing. The field may
        // then be null, so the listener is attached only inside the null check.
        view = (View) finder.findOptionalView(source, R.id.back_btn, null);
        target.back_btn = finder.castView(view, R.id.back_btn, "field 'back_btn'");
        if (view != null) {
            // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the
            // previous one has been handled, so a fast double tap calls the handler once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onBackStepBtnClicked();
                }
            });
        }
        view = (View) finder.findOptionalView(source, R.id.top_txt, null);
        target.top_txt = finder.castView(view, R.id.top_txt, "field 'top_txt'");
        view = (View) finder.findOptionalView(source, R.id.tv_title, null);
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = (View) finder.findOptionalView(source, R.id.time_layout, null);
        target.time_layout = finder.castView(view, R.id.time_layout, "field 'time_layout'");
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onTimeBtnClicked();
                }
            });
        }
        view = (View) finder.findOptionalView(source, R.id.tv_time, null);
        target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
        view = (View) finder.findOptionalView(source, R.id.tv_result, null);
        target.tv_result = finder.castView(view, R.id.tv_result, "field 'tv_result'");
        view = (View) finder.findOptionalView(source, R.id.gridview, null);
        target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
        view = (View) finder.findOptionalView(source, R.id.commit_btn, null);
        target.commit_btn = finder.castView(view, R.id.commit_btn, "field 'commit_btn'");
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onCommitBtnClicked();
                }
            });
        }
    }

    /**
     * Only the field references are cleared here. The click listeners stay on the views, which
     * still point at the target.
     */
    @Override
    public void unbind(T target) {
        target.back_btn = null;
        target.top_txt = null;
        target.tv_title = null;
        target.time_layout = null;
        target.tv_time = null;
        target.tv_result = null;
        target.gridview = null;
        target.commit_btn = null;
    }
}
