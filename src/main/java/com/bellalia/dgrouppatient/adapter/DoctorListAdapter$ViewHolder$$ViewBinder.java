/*
 * Binds the seven views of a DoctorListAdapter row to its ViewHolder fields, and clears them
 * again. bind looks up each id in source with findOptionalView and then casts the result to the
 * field's declared type. A layout that lacks one of these ids therefore leaves that field null
 * instead of failing. unbind sets the same seven fields back to null, so the holder no longer
 * references the row's views.
 */
package com.bellalia.dgrouppatient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.dgrouppatient.R;

public class DoctorListAdapter$ViewHolder$$ViewBinder<T extends DoctorListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string given to castView names the field in the error that ButterKnife
    // raises when the found view cannot be cast to that field's type.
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
    view = finder.findOptionalView(source, R.id.session_message_unread_count, null);
    target.session_message_unread_count = finder.castView(view, R.id.session_message_unread_count, "field 'session_message_unread_count'");
    view = finder.findOptionalView(source, R.id.time_tv, null);
    target.time_tv = finder.castView(view, R.id.time_tv, "field 'time_tv'");
  }

  @Override
  public void unbind(T target) {
    // Nulling these fields lets the row's views be released while the holder object itself may
    // live on.
    target.mAvatarView = null;
    target.mDoctorName = null;
    target.mDoctorJob = null;
    target.mDoctorHospital = null;
    target.mDoctorNearlyMessage = null;
    target.session_message_unread_count = null;
    target.time_tv = null;
  }
}
