/*
 * Connects MyCheckListActivity's views to its fields and tap handlers by resource id, then clears
 * those fields on unbind. Each view is looked up with findOptionalView, so a layout lacking an id
 * leaves the field null instead of failing. A click listener is attached only when the view was
 * found. Taps reach onBackStepBtnClicked and onAllBtnClicked through DebouncingOnClickListener,
 * which drops taps that arrive right after one it has just handled.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class MyCheckListActivity$$ViewBinder<T extends MyCheckListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findOptionalView(source, R.id.back_btn, null);
        // The string is only the field description castView uses when it reports a view of the
        // wrong type.
        target.back_btn = (Button) finder.castView(view, R.id.back_btn, "field 'back_btn'");
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onBackStepBtnClicked();
                }
            });
        }
        view = (View) finder.findOptionalView(source, R.id.top_txt, null);
        target.top_txt = (TextView) finder.castView(view, R.id.top_txt, "field 'top_txt'");
        view = (View) finder.findOptionalView(source, R.id.all_button, null);
        target.all_button = (Button) finder.castView(view, R.id.all_button, "field 'all_button'");
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onAllBtnClicked();
                }
            });
        }
        view = (View) finder.findOptionalView(source, R.id.no_my_checklist_layout, null);
        target.no_my_checklist_layout = (RelativeLayout)
                finder.castView(view, R.id.no_my_checklist_layout, "field 'no_my_checklist_layout'");
    }

    /**
     * Nulls the same four fields that bind assigned, so the activity holds no view references
     * after unbinding.
     */
    @Override public void unbind(T target) {
        target.back_btn = null;
        target.top_txt = null;
        target.all_button = null;
        target.no_my_checklist_layout = null;
    }
}
