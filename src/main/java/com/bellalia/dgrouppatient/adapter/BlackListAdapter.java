/*
 * Shows each blocked contact in a row kept in a ViewHolder: fillValues loads the avatar from its
 * address or falls back to a default picture, sets the name, and joins title and departments into
 * one description line.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.common.utils.StringUtils;
import com.bellalia.dgrouppatient.R;
import com.bellalia.im.entity.Friend;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The contacts the user has blocked: avatar, name, and the contact's title and department when
 * it has them.
 */
public class BlackListAdapter extends BaseCustomAdapter<Friend> {

    public BlackListAdapter(Context context, int resource, List<Friend> objects) {
        super(context, resource, objects);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void fillValues(BaseViewHolder holder, int position) {
        // The cast holds as long as holders come from getViewHolder, which only ever makes this
        // ViewHolder.
        ViewHolder vh = (ViewHolder) holder;
        Friend friend = getItem(position);
        String avatarUrl = StringUtils.getAvatarUrl(friend.getUserId(), friend.getHeadPicFileName());
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().displayImage(avatarUrl, vh.avatar_img);
        } else {
            // Cancelling first stops a load still running for the recycled view, which could
            // otherwise put an earlier row's avatar over the default picture.
            ImageLoader.getInstance().cancelDisplayTask(vh.avatar_img);
            vh.avatar_img.setImageResource(R.drawable.avatar_normal);
        }
        vh.nick_name_tv.setText(friend.getName());
        StringBuilder des = new StringBuilder();
        if (!TextUtils.isEmpty(friend.getTitle())) {
            des.append(friend.getTitle());
        }
        if (!TextUtils.isEmpty(friend.getDepartments())) {
            // The space goes in only when a title is already there: title "A" with departments "B"
            // gives "A B", departments "B" alone gives "B", and neither gives an empty line.
            des.append(des.length() > 0 ? " " : "").append(friend.getDepartments());
        }
        vh.des_tv.setText(des.toString());
    }

    public static class ViewHolder extends BaseViewHolder {

        @Nullable
        @Bind(R.id.avatar_img)
        ImageView avatar_img;

        @Nullable
        @Bind(R.id.nick_name_tv)
        TextView nick_name_tv;

        @Nullable
        @Bind(R.id.des_tv)
        TextView des_tv;
    }
}
