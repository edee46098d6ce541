/*
 * Shows chat rooms as rows with an avatar and a name, building each avatar address from the room's
 * user id. getViewHolder supplies the holder, and fillValues fills its avatar and name fields for
 * each position.
 */
package com.bellalia.im.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgrouppatient.Constants;
import com.bellalia.im.entity.ChatRoom;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GroupListAdapter extends BaseCustomAdapter<ChatRoom> {

    public GroupListAdapter(Context context, int resource, ChatRoom[] objects) {
        super(context, resource, objects);
    }

    public GroupListAdapter(Context context, int resource, List<ChatRoom> objects) {
        super(context, resource, objects);
    }

    public GroupListAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void fillValues(BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ChatRoom chatRoom = getItem(position);
        int userId = chatRoom.getUserId();
        // The avatar path is grouped by the user id's remainder modulo 1000. For example, userId
        // 12345 gives avatarRadix 345 and the path avatar/t/345/12345.jpg under
        // DOWNLOAD_AVATAR_BASE_URL. A negative id gives a negative remainder under Java's % rule.
        int avatarRadix = userId % 1000;
        String url = Constants.DOWNLOAD_AVATAR_BASE_URL + "avatar/t/" + avatarRadix + "/" +
                userId + ".jpg";
        ImageLoader.getInstance().displayImage(url, viewHolder.avatar);
        viewHolder.name.setText(chatRoom.getName());
    }

    static class ViewHolder extends BaseViewHolder {
        ImageView avatar;
        TextView name;
        TextView num;
        TextView content;
        TextView time;
    }
}
