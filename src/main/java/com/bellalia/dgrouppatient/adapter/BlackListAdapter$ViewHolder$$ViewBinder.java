/*
 * Binds the three views of one blacklist row to a ViewHolder and releases them again; bind looks
 * each id up as optional, so a layout lacking one of the ids leaves that field null instead of
 * failing, and unbind clears all three fields.
 */
package com.bellalia.dgrouppatient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.dgrouppatient.R;

/**
 * ButterKnife binder for the blacklist row holder: the avatar, name and description views, each
 * looked up as optional.
 */
@SuppressWarnings("unchecked")
public class BlackListAdapter$ViewHolder$$ViewBinder<T extends BlackListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findOptionalView(source, R.id.avatar_img, null);
        target.avatar_img = ((ImageView) finder.castView(view, R.id.avatar_img, "field 'avatar_img'"));
        view = (View) finder.findOptionalView(source, R.id.nick_name_tv, null);
        target.nick_name_tv = ((TextView) finder.castView(view, R.id.nick_name_tv, "field 'nick_name_tv'"));
        view = (View) finder.findOptionalView(source, R.id.des_tv, null);
        target.des_tv = ((TextView) finder.castView(view, R.id.des_tv, "field 'des_tv'"));
    }

    public void unbind(T target) {
        // Clearing the fields lets the holder stop pointing at the row's views once it is unbound.
        target.avatar_img = null;
        target.nick_name_tv = null;
        target.des_tv = null;
    }
}
