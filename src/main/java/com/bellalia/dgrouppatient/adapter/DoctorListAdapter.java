/*
 * Fills the rows of a message list from LatestMsgEntity items. getViewHolder supplies a ViewHolder
 * whose @Bind fields are the ones DoctorListAdapter$ViewHolder$$ViewBinder assigns, and fillValues
 * writes one item into it. Messages of type 12 get a fixed icon and no time. For any other
 * message, the sender is looked up in FriendDao under the user id stored in UserSp. If that lookup
 * finds a record, the row uses the friend's name and avatar; otherwise it uses the message's own
 * name and a default avatar.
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
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.entity.LatestMsgEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DoctorListAdapter extends BaseCustomAdapter<LatestMsgEntity> {
    public DoctorListAdapter(Context context, int resource, LatestMsgEntity[] objects) {
        super(context, resource, objects);
    }
    public DoctorListAdapter(Context context, int resource, List<LatestMsgEntity> objects) {
        super(context, resource, objects);
    }

    public DoctorListAdapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * Supplies the holder type for this adapter; its fields are exactly those the matching binder
     * fills.
     */
    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void fillValues(BaseViewHolder holder, int position) {

        // Each of the three branches below gives text or an image to all seven views, so a reused
        // holder keeps no values from an earlier row.
        ViewHolder vh = (ViewHolder) holder;
        LatestMsgEntity msg = getItem(position);

        if (msg.getMsgtype() == 12) {//添加朋友提醒

            vh.mDoctorName.setText(msg.getName());
            vh.mAvatarView.setImageResource(R.drawable.new_friend);
            vh.mDoctorJob.setText("");
            vh.mDoctorHospital.setText(msg.getMsgcontent());
            vh.mDoctorNearlyMessage.setText(msg.getMsgcontent());
            vh.time_tv.setText("");
            // The count text is always written, but INVISIBLE rather than GONE hides a zero or
            // negative count while keeping its space. For example, a count of 0 hides the badge
            // and a count of 3 shows "3".
            vh.session_message_unread_count.setText(String.valueOf(msg.getUnReadMsgCount()));
            if (msg.getUnReadMsgCount() <= 0) {
                vh.session_message_unread_count.setVisibility(View.INVISIBLE);
            } else {
                vh.session_message_unread_count.setVisibility(View.VISIBLE);
            }

        } else {
            int msgUserId = msg.getUserid();
            String ownerId = UserSp.getInstance(DApplication.getUniqueInstance()).getUserId("");
            // The lookup key pairs the stored user id with the message's numeric userid as text,
            // so userid 42 is looked up as "42".
            Friend friend = FriendDao.getInstance().getFriend(ownerId, String.valueOf(msgUserId));

            // With no matching friend record, the row uses the message's own name and the default
            // avatar.
            if (friend != null) {
                String userId = friend.getUserId();

                String headPicFileName = friend.getHeadPicFileName();
                String avatarUrl = StringUtils.getAvatarUrl(userId, headPicFileName);
                // A null or empty URL from getAvatarUrl shows the avatar_normal drawable instead
                // of starting an image load.
                if (!TextUtils.isEmpty(avatarUrl)) {
                    ImageLoader.getInstance().displayImage(avatarUrl, vh.mAvatarView);
                } else {
                    vh.mAvatarView.setImageResource(R.drawable.avatar_normal);
                }

                String title = friend.getTitle();
                // A null title or department becomes empty, so the joined text never contains
                // "null". With a null title and departments "Surgery", the job text reads
                // "|Surgery". The job line is filled but then set to GONE.
                title = title == null ? "" : title;

                String departments = friend.getDepartments();
                departments = departments == null ? "" : departments;

                String hospital = friend.getHospital();

                vh.mDoctorJob.setText(title + "|" + departments);
                vh.mDoctorJob.setVisibility(View.GONE);
                vh.mDoctorHospital.setText(msg.getMsgcontent());
                vh.mDoctorName.setText(friend.getName());
                vh.mDoctorNearlyMessage.setText(msg.getMsgcontent());
                vh.time_tv.setText("10:50");
                // The shown time is whatever TimeUtils.getSimpleTime returns for the message's
                // send time; it replaces the text set on the line above.
                vh.time_tv.setText(TimeUtils.getSimpleTime(msg.getTimesend()));
                vh.session_message_unread_count.setText(String.valueOf(msg.getUnReadMsgCount()));

                if (msg.getUnReadMsgCount() <= 0) {
                    vh.session_message_unread_count.setVisibility(View.INVISIBLE);
                } else {
                    vh.session_message_unread_count.setVisibility(View.VISIBLE);
                }
            } else {
                vh.mDoctorName.setText(msg.getName());
                vh.mAvatarView.setImageResource(R.drawable.avatar_normal);
                vh.mDoctorJob.setText("");
                vh.mDoctorHospital.setText(msg.getMsgcontent());
                vh.mDoctorNearlyMessage.setText(msg.getMsgcontent());
                vh.time_tv.setText(TimeUtils.getSimpleTime(msg.getTimesend()));
                vh.session_message_unread_count.setText(String.valueOf(msg.getUnReadMsgCount()));
                // Same badge rule as in the other two branches, written as a single conditional.
                vh.session_message_unread_count.setVisibility(msg.getUnReadMsgCount() <= 0 ? View.INVISIBLE : View.VISIBLE);
            }
        }

    }

    static class ViewHolder extends BaseViewHolder {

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
        @Bind(R.id.session_message_unread_count)
        TextView session_message_unread_count;
        @Nullable
        @Bind(R.id.time_tv)
        public TextView time_tv;
    }
}
