/*
 * Binds the seven views of a DoctorSortAdapter row, including the category title, to its
 * ViewHolder fields, and clears them again. Each id is looked up with findOptionalView and cast to
 * its field's type, so an id missing from the layout leaves that field null. unbind nulls the same
 * seven fields. Unlike the list binder, it has no unread-count view.
 */
package com.bellalia.dgrouppatient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.dgrouppatient.R;

public class DoctorSortAdapter$ViewHolder$$ViewBinder<T extends DoctorSortAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string passed to castView names the field in the error raised when the found
    // view has the wrong type.
    view = finder.findOptionalView(source, R.id.catagory_title, null);
    target.catagory_title = finder.castView(view, R.id.catagory_title, "field 'catagory_title'");
    view = finder.findOptionalView(source, R.id.doctorItem_avatar, null);
    target.mAvatarView = finder.castView(view, R.id.doctorItem_avatar, "field 'mAvatarView'");
    view = finder.findOptionalView(source, R.id.doctorItem_name, null);
    target.mDoctorName = finder.castView(view, R.id.doctorItem_name, "field 'mDoctorName'");
    view = finder.findOptionalView(source, R.id.doctorItem_doctorJob, null);
    target.mDoctorJob = finder.castView(view, R.id.doctorItem_doctorJob, "field 'mDoctorJob'");
    view = finder.findOptionalView(source, R.id.doctorItem_hospital, null);
    target.mDoctorHospital = finder.castView(view, R.id.doctorItem_hospital, "field 'mDoctorHospital'");
    view = finder.findOptionalView(source, R.id.doctorItem_nearly_message, null);
    target.mDoctorNearlyMessage = finder.castView(view, R.id.doctorItem_nearly_message, "field 'mDoctorNearlyMessage'");
    view = finder.findOptionalView(source, R.id.time_tv, null);
    target.time_tv = finder.castView(view, R.id.time_tv, "field 'time_tv'");
  }

  @Override
  public void unbind(T target) {
    target.catagory_title = null;
    target.mAvatarView = null;
    target.mDoctorName = null;
    target.mDoctorJob = null;
    target.mDoctorHospital = null;
    target.mDoctorNearlyMessage = null;
    target.time_tv = null;
  }
}
