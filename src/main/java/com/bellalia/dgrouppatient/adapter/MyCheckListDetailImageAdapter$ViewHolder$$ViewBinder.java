/*
 * Binds the seven fields of MyCheckListDetailImageAdapter.ViewHolder to views found by id under
 * source through ButterKnife. These are the row root layout, the title, the add button, the time,
 * the image layout, the detail text and the NoScrollGridView. Each lookup is optional, so a
 * missing id leaves its field null instead of failing. castView receives the field description for
 * use in its error message.
 */
package com.bellalia.dgrouppatient.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.widget.NoScrollGridView;

public class MyCheckListDetailImageAdapter$ViewHolder$$ViewBinder<T extends MyCheckListDetailImageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.root_layout, null);
    target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
    view = finder.findOptionalView(source, R.id.tv_title, null);
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findOptionalView(source, R.id.add_btn, null);
    target.add_btn = finder.castView(view, R.id.add_btn, "field 'add_btn'");
    view = finder.findOptionalView(source, R.id.tv_time, null);
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findOptionalView(source, R.id.image_layout, null);
    target.image_layout = finder.castView(view, R.id.image_layout, "field 'image_layout'");
    view = finder.findOptionalView(source, R.id.tv_detail, null);
    target.tv_detail = finder.castView(view, R.id.tv_detail, "field 'tv_detail'");
    view = finder.findOptionalView(source, R.id.gridview, null);
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
  }

  /**
   * Nulls every bound field, including the grid, so the holder no longer keeps those views once
   * unbound.
   */
  @Override public void unbind(T target) {
    target.root_layout = null;
    target.tv_title = null;
    target.add_btn = null;
    target.tv_time = null;
    target.image_layout = null;
    target.tv_detail = null;
    target.gridview = null;
  }
}
