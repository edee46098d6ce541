/*
 * Connects FriendPersonalDataSetActivity to its layout. bind looks up each view id in source,
 * stores the cast views in the target's fields, and attaches click listeners that call the
 * target's handler methods. unbind clears those fields again. bind must run before the target
 * reads any of the fields.
 */
package com.bellalia.dgrouppatient.ui.friend;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.views.UISwitchButton;

public class FriendPersonalDataSetActivity$$ViewBinder<T extends com
        .bellalia.dgrouppatient.ui.friend.FriendPersonalDataSetActivity> implements
        ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target,
                     Object source) {
        View view;
        // Each lookup is optional, so a layout without this id gives null, and the null check
        // below then skips the listener instead of failing.
        view = finder.findOptionalView(source, R.id.back_step_btn, null);
        target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
        if (view != null) {
            // DebouncingOnClickListener ignores a click that arrives before the previous one has
            // been handled, so a quick double tap calls onBackStepBtnClicked once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onBackStepBtnClicked();
                }
            });
        }
        view = finder.findOptionalView(source, R.id.set_button, null);
        target.set_button = finder.castView(view, R.id.set_button, "field 'set_button'");
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onSetBtnClicked();
                }
            });
        }
        view = finder.findOptionalView(source, R.id.delete_btn, null);
        target.delete_button = finder.castView(view, R.id.delete_btn, "field 'delete_button'");
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onDeleteBtnClicked();
                }
            });
        }
        // The three switches and the label text only get fields here; the activity attaches their
        // change behaviour itself in initView.
        view = finder.findOptionalView(source, R.id.friend_personal_data_set_collection, null);
        target.set_collection = finder.castView(view, R.id.friend_personal_data_set_collection, "field 'set_collection'");
        view = finder.findOptionalView(source, R.id.friend_block_message, null);
        target.block_message = finder.castView(view, R.id.friend_block_message, "field 'block_message'");
        view = finder.findOptionalView(source, R.id.join_the_blacklist, null);
        target.join_the_blacklist = finder.castView(view, R.id.join_the_blacklist, "field 'join_the_blacklist'");
        view = finder.findOptionalView(source, R.id.friend_personal_data_label, null);
        target.friend_personal_data_label = finder.castView(view, R.id.friend_personal_data_label, "field 'friend_personal_data_label'");
        // These three layouts are bound for clicks only and have no field, so unbind has nothing
        // to clear for them.
        view = finder.findOptionalView(source, R.id.friend_personal_data_label_layout, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onLabelLayoutClicked();
                }
            });
        }
        view = finder.findOptionalView(source, R.id.friend_clear_message_history_layout, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClearMessageLayoutClicked();
                }
            });
        }
        view = finder.findOptionalView(source, R.id.friend_recommend_to_layout, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onRecommendToClicked();
                }
            });
        }
    }

    @Override
    public void unbind(T target) {
        // Only the seven fields are cleared; the listeners attached in bind stay on their views.
        target.btn_back = null;
        target.set_button = null;
        target.delete_button = null;
        target.set_collection = null;
        target.block_message = null;
        target.join_the_blacklist = null;
        target.friend_personal_data_label = null;
    }
}
