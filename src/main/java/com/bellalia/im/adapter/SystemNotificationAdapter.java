/*
 * Lists stored system notifications; each row shows a fixed icon, the notification's name and its
 * content. The adapter starts with no items. getViewHolder supplies the holder that fillValues
 * fills for each position.
 */
package com.bellalia.im.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.dgrouppatient.R;
import com.bellalia.im.db.entity.SystemNotificationDB;

public class SystemNotificationAdapter extends BaseCustomAdapter<SystemNotificationDB>
{
    private static final String TAG = SystemNotificationAdapter.class.getSimpleName();

    public SystemNotificationAdapter(Context context, int resource)
    {
        super(context, resource);
        init();
    }

    private void init()
    {

    }

    @Override
    protected void fillValues(BaseViewHolder holder, int position)
    {
        ViewHolder viewHolder = (ViewHolder) holder;
        SystemNotificationDB notification = getItem(position);
        // Every notification gets the same new_friend drawable; only the name and content come
        // from the SystemNotificationDB entry.
        viewHolder.avatarImageView.setImageResource(R.drawable.new_friend);
        viewHolder.mNameView.setText(notification.name);
        viewHolder.mMsgView.setText(notification.content);
    }

    @Override
    protected BaseViewHolder getViewHolder()
    {
        return new ViewHolder();
    }

    static class ViewHolder extends BaseViewHolder
    {
        @Nullable
        @Bind(R.id.im_system_notification_listview_imageView)
        ImageView    avatarImageView;
        @Nullable
        @Bind(R.id.im_system_notification_listview_name)
        TextView     mNameView;
        @Nullable
        @Bind(R.id.im_system_notification_listview_content)
        TextView     mMsgView;
    }
}
