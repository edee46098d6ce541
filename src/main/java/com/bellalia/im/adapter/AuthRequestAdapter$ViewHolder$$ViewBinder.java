/*
 * Binds the six views of one authentication-request row to the matching fields of
 * AuthRequestAdapter.ViewHolder, and clears them again. bind looks up each view by its resource id
 * in the given source through the ButterKnife Finder and casts it to the field's type. unbind
 * nulls the same six fields. Every lookup uses findOptionalView, matching the @Nullable on each
 * holder field, so a missing id leaves its field null instead of stopping the bind.
 */
package com.bellalia.im.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.dgrouppatient.R;

public class AuthRequestAdapter$ViewHolder$$ViewBinder<T extends AuthRequestAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed to castView names the target field, so a view of the wrong type
   * is reported against that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.authRequestItem_tag, null);
    target.mLinearLayout = finder.castView(view, R.id.authRequestItem_tag, "field 'mLinearLayout'");
    view = finder.findOptionalView(source, R.id.authRequestItem_Name, null);
    target.mFriendNameView = finder.castView(view, R.id.authRequestItem_Name, "field 'mFriendNameView'");
    view = finder.findOptionalView(source, R.id.authRequestItem_result_textView, null);
    target.mAuthResultView = finder.castView(view, R.id.authRequestItem_result_textView, "field 'mAuthResultView'");
    view = finder.findOptionalView(source, R.id.authRequestItem_msg, null);
    target.mMsgView = finder.castView(view, R.id.authRequestItem_msg, "field 'mMsgView'");
    view = finder.findOptionalView(source, R.id.authRequestItem_agreen_btn, null);
    target.mAgreenBtn = finder.castView(view, R.id.authRequestItem_agreen_btn, "field 'mAgreenBtn'");
    view = finder.findOptionalView(source, R.id.authRequestItem_refuse_btn, null);
    target.mRefuseBtn = finder.castView(view, R.id.authRequestItem_refuse_btn, "field 'mRefuseBtn'");
  }

  /**
   * Resets exactly the fields that bind assigns, so the holder holds no view references until it
   * is bound again.
   */
  @Override public void unbind(T target) {
    target.mLinearLayout = null;
    target.mFriendNameView = null;
    target.mAuthResultView = null;
    target.mMsgView = null;
    target.mAgreenBtn = null;
    target.mRefuseBtn = null;
  }
}
