/*
 * Fills one conversation row from a ChatGroupPo: the group picture, the group name, the last
 * message text, a time string that TimeUtils derives from the update stamp, and an unread badge.
 * All view lookups go through the common ViewHolder passed into bind.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bellalia.common.adapter.CommonAdapter;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgrouppatient.R;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CustomerSessionAdapter extends CommonAdapter<ChatGroupPo> {

    public CustomerSessionAdapter(Context context, List<ChatGroupPo> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void bind(ViewHolder holder, ChatGroupPo data) {
        ImageLoader.getInstance().displayImage(data.gpic, (ImageView) holder.getView(R.id.session_message_avatar_image));
        holder.setText(R.id.session_message_nick_name, data.name);
        holder.setText(R.id.session_message_content, data.lastMsgContent);
        holder.setText(R.id.session_message_time, TimeUtils.getTimeState(data.updateStamp));
        // A count of zero or less hides the badge with GONE, so it takes no space. A positive
        // count shows it as plain digits, for example 5 becomes "5". Both branches set visibility,
        // so the result depends only on this item.
        if(data.unreadCount <= 0){
            holder.setVisibility(R.id.session_message_unread_count, View.GONE);
        } else {
            holder.setVisibility(R.id.session_message_unread_count, View.VISIBLE);
            holder.setText(R.id.session_message_unread_count, "" + data.unreadCount);
        }
    }
}
