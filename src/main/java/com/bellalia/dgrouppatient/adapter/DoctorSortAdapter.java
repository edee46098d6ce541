/*
 * Fills the rows of a doctor list from Friend records, using the same view ids as
 * DoctorListAdapter apart from the unread badge. getViewHolder supplies a ViewHolder bound by
 * DoctorSortAdapter$ViewHolder$$ViewBinder, and fillValues writes one Friend into it. The avatar
 * comes from StringUtils.getAvatarUrl, with doctor_normal as the fallback. Title and departments
 * are joined by "-", and the group list name goes in the hospital view. The category title and the
 * time are hidden.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.common.utils.StringUtils;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.im.entity.Friend;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DoctorSortAdapter extends BaseCustomAdapter<Friend> {
    public DoctorSortAdapter(Context context, int resource) {
        super(context, resource);
    }

    public DoctorSortAdapter(Context context, int resource, List<Friend> objects) {
        super(context, resource, objects);
    }

    public DoctorSortAdapter(Context context, int resource, Friend[] objects) {
        super(context, resource, objects);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    String allTagName="";
    @Override
    protected void fillValues(BaseViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        Friend friend = getItem(position);
        String ownerId = UserSp.getInstance(DApplication.getUniqueInstance()).getUserId("");

        String userId = friend.getUserId();
        String headPicFileName = friend.getHeadPicFileName();
        String avatarUrl = StringUtils.getAvatarUrl(userId, headPicFileName);
        // A null or empty URL shows the doctor_normal drawable instead of loading an image.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().displayImage(avatarUrl, vh.mAvatarView);
        } else {
            vh.mAvatarView.setImageResource(R.drawable.doctor_normal);
        }

        String title = friend.getTitle();
        // A null title or department becomes empty, so a doctor with title "Chief" and no
        // departments shows "Chief-".
        title = title == null ? "" : title;

        String departments = friend.getDepartments();
        departments = departments == null ? "" : departments;

        String hospital = friend.getHospital();
        vh.mDoctorJob.setText(title + "-" + departments);
        // The view bound to doctorItem_hospital shows the friend's group list name here, not the
        // hospital.
        vh.mDoctorHospital.setText(friend.getGroupListName());
        vh.mDoctorName.setText(friend.getName());
        // mDoctorNearlyMessage is never written here, and the category title and time are hidden
        // on every bind.
        vh.catagory_title.setVisibility(View.GONE);
        vh.time_tv.setVisibility(View.GONE);
    }


    public static class ViewHolder extends BaseViewHolder {
        @Nullable
        @Bind(R.id.catagory_title)
        TextView catagory_title;
        @Nullable
        @Bind(R.id.doctorItem_avatar)
        ImageView mAvatarView;
        @Nullable
        @Bind(R.id.doctorItem_name)
        TextView mDoctorName;
        @Nullable
        @Bind(R.id.doctorItem_doctorJob)
        TextView mDoctorJob;
        @Nullable
        @Bind(R.id.doctorItem_hospital)
        TextView mDoctorHospital;
        @Nullable
        @Bind(R.id.doctorItem_nearly_message)
        TextView mDoctorNearlyMessage;
        @Nullable
        @Bind(R.id.time_tv)
        TextView time_tv;
    }

}
