/*
 * Binds the five views of a FriendMessageAdapter row into its ViewHolder by id: avatar, unread
 * count, time, nickname and content. unbind clears the same five fields to null, so the holder
 * keeps no views after it.
 */
package com.bellalia.dgrouppatient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.dgrouppatient.R;

@SuppressWarnings("unchecked")
public class FriendMessageAdapter$ViewHolder$$ViewBinder<T extends FriendMessageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T>
{
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    // Every lookup here is optional: a row layout without the id leaves the field null rather than
    // throwing. That is why each target field is marked @Nullable.
    view = (View) finder.findOptionalView(source, R.id.avatar_img, null);
    target.avatar_img = ((ImageView)finder.castView(view, R.id.avatar_img, "field 'avatar_img'"));
    view = (View) finder.findOptionalView(source, R.id.num_tv, null);
    target.num_tv = ((TextView)finder.castView(view, R.id.num_tv, "field 'num_tv'"));
    view = (View) finder.findOptionalView(source, R.id.time_tv, null);
    target.time_tv = ((TextView)finder.castView(view, R.id.time_tv, "field 'time_tv'"));
    view = (View) finder.findOptionalView(source, R.id.nick_name_tv, null);
    target.nick_name_tv = ((TextView)finder.castView(view, R.id.nick_name_tv, "field 'nick_name_tv'"));
    view = (View) finder.findOptionalView(source, R.id.content_tv, null);
    target.content_tv = ((TextView)finder.castView(view, R.id.content_tv, "field 'content_tv'"));
  }

  public void unbind(T target)
  {
    target.avatar_img = null;
    target.num_tv = null;
    target.time_tv = null;
    target.nick_name_tv = null;
    target.content_tv = null;
  }
}
