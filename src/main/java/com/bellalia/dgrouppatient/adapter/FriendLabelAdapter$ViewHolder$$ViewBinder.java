/*
 * Binds the two text views of a FriendLabelAdapter row into its ViewHolder by id. unbind sets the
 * same two fields back to null.
 */
package com.bellalia.dgrouppatient.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.dgrouppatient.R;

@SuppressWarnings("unchecked")
public class FriendLabelAdapter$ViewHolder$$ViewBinder<T extends FriendLabelAdapter.ViewHolder> implements ButterKnife.ViewBinder<T>
{
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    // Each lookup is optional, so a layout without this id leaves the field null instead of
    // failing. This matches the @Nullable fields.
    view = (View) finder.findOptionalView(source, R.id.label_txt, null);
    target.label_tv = ((TextView)finder.castView(view, R.id.label_txt, "field 'label_tv'"));
    view = (View) finder.findOptionalView(source, R.id.label_quantity_txt, null);
    target.label_quantity_tv = ((TextView)finder.castView(view, R.id.label_quantity_txt, "field 'label_quantity_tv'"));
  }

  public void unbind(T target)
  {
    target.label_tv = null;
    target.label_quantity_tv = null;
  }
}
