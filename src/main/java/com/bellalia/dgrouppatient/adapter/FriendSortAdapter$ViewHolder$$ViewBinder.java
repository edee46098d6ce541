/*
 * Binds the four views of a FriendSortAdapter row into its ViewHolder by id: avatar, category
 * title, nickname and description. unbind resets the same four fields to null.
 */
package com.bellalia.dgrouppatient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.dgrouppatient.R;

@SuppressWarnings("unchecked")
public class FriendSortAdapter$ViewHolder$$ViewBinder<T extends FriendSortAdapter.ViewHolder> implements ButterKnife.ViewBinder<T>
{
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    view = (View) finder.findOptionalView(source, R.id.avatar_img, null);
    target.avatar_img = ((ImageView)finder.castView(view, R.id.avatar_img, "field 'avatar_img'"));
    // The lookup is optional, so a row layout without a category title leaves that field null
    // instead of failing.
    view = (View) finder.findOptionalView(source, R.id.catagory_title, null);
    target.catagory_title = ((TextView)finder.castView(view, R.id.catagory_title, "field 'catagory_title'"));
    view = (View) finder.findOptionalView(source, R.id.nick_name_tv, null);
    target.nick_name_tv = ((TextView)finder.castView(view, R.id.nick_name_tv, "field 'nick_name_tv'"));
    view = (View) finder.findOptionalView(source, R.id.des_tv, null);
    target.des_tv = ((TextView)finder.castView(view, R.id.des_tv, "field 'des_tv'"));
  }

  public void unbind(T target)
  {
    target.avatar_img = null;
    target.catagory_title = null;
    target.nick_name_tv = null;
    target.des_tv = null;
  }
}
