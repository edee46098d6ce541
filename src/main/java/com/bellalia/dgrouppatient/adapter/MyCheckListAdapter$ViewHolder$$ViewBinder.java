/*
 * Binds the five TextView fields of MyCheckListAdapter.ViewHolder to the views with matching ids
 * found under source through ButterKnife. Each lookup uses findOptionalView, so a layout without
 * one of these ids leaves that field null instead of failing. castView receives a field
 * description that it uses when it reports a failed cast.
 */
package com.bellalia.dgrouppatient.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.dgrouppatient.R;

public class MyCheckListAdapter$ViewHolder$$ViewBinder<T extends MyCheckListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.tv_doctor, null);
    target.tv_doctor = finder.castView(view, R.id.tv_doctor, "field 'tv_doctor'");
    view = finder.findOptionalView(source, R.id.tv_time, null);
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findOptionalView(source, R.id.tv_hospital, null);
    target.tv_hospital = finder.castView(view, R.id.tv_hospital, "field 'tv_hospital'");
    view = finder.findOptionalView(source, R.id.tv_order, null);
    target.tv_order = finder.castView(view, R.id.tv_order, "field 'tv_order'");
    view = finder.findOptionalView(source, R.id.tv_item, null);
    target.tv_item = finder.castView(view, R.id.tv_item, "field 'tv_item'");
  }

  /**
   * Clears every bound field so that the holder stops referring to views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_doctor = null;
    target.tv_time = null;
    target.tv_hospital = null;
    target.tv_order = null;
    target.tv_item = null;
  }
}
