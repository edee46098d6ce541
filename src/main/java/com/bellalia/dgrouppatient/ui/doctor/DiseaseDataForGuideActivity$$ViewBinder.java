/*
 * Connects the doctor-side disease-data activity's view fields and handlers to views found in the
 * bind source. bind looks up each required view by id and casts it into the target's field. It
 * then installs listeners that forward grid item clicks and long clicks, and clicks on the back
 * and submit buttons, to the target's methods. unbind clears the five view fields again. The
 * description string given to each finder call names the field or method that the lookup serves.
 */
package com.bellalia.dgrouppatient.ui.doctor;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class DiseaseDataForGuideActivity$$ViewBinder<T extends DiseaseDataForGuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.select_patient_txt, "field 'mPatientName'");
    target.mPatientName = finder.castView(view, R.id.select_patient_txt, "field 'mPatientName'");
    view = finder.findRequiredView(source, R.id.user_phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.user_phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.message_edt, "field 'mDiseaseDesc'");
    target.mDiseaseDesc = finder.castView(view, R.id.message_edt, "field 'mDiseaseDesc'");
    // The grid view is looked up once and used for the field and for both listeners, so its
    // description names all three bindings.
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView', method 'onItemClick', and method 'onItemLongClick'");
    target.mGridView = finder.castView(view, R.id.gridview, "field 'mGridView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    ((AdapterView<?>) view).setOnItemLongClickListener(
      new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // The target's result is returned unchanged; the activity's handler always returns true,
          // so every long click is reported as consumed.
          return target.onItemLongClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_left, "method 'backOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.backOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.report_submit_txt, "method 'saveOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // The submit button gets the same debouncing, and the clicked view is passed through to
        // saveOnClick.
        @Override
        public void doClick(
          View p0
        ) {
          target.saveOnClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared; the listeners installed in bind stay attached to their
    // views.
    target.mTitle = null;
    target.mPatientName = null;
    target.mPhone = null;
    target.mDiseaseDesc = null;
    target.mGridView = null;
  }
}
