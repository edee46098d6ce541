package com.bellalia.imsdk.out;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.activities.ChatActivityV2;
import com.bellalia.imsdk.adapter.ChatAdapterV2;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.ImgTextMsgV2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

/**
 * What a chat does when a person or a card in it is tapped, and how senders' avatars show. The app
 * subclasses it (makeMsgHandler) to open its own screens; these defaults do nothing on taps.
 */
public class ImMsgHandler {

    protected ChatActivityV2 mContext;

    public ImMsgHandler(ChatActivityV2 context) {
        mContext = context;
    }

    /** The business parameters of a card message, or null. */
    public Map<String, String> getParam(ChatMessagePo msg) {
        ImgTextMsgV2 card = getImgTextMsgV2(msg);
        return card == null ? null : card.param;
    }

    /** The card a message carries, or null. */
    public ImgTextMsgV2 getImgTextMsgV2(ChatMessagePo msg) {
        return TextUtils.isEmpty(msg.param) ? null : JSON.parseObject(msg.param, ImgTextMsgV2.class);
    }

    public void onClickOtherUser(ChatMessagePo msg, ChatAdapterV2 adapter) {
    }

    public void onClickMyself(ChatMessagePo msg, ChatAdapterV2 adapter) {
    }

    public void onClickMpt6(ChatMessagePo msg, ChatAdapterV2 adapter, View view) {
    }

    public void onClickMpt10(ChatMessagePo msg, ChatAdapterV2 adapter, View view) {
    }

    public void onClickNewMpt16(ChatMessagePo msg, ChatAdapterV2 adapter, View view) {
    }

    public void onClickNewMpt17(ChatMessagePo msg, ChatAdapterV2 adapter, View view) {
    }

    public void onClickTextAndUri(ChatMessagePo msg, ChatAdapterV2 adapter, View view) {
    }

    /** Shows the sender's avatar on a received message. */
    public void handleReceivedHeadPic(ChatMessagePo msg, ViewHolder holder, int chatType, ChatGroupPo groupInfo,
                                      Map<String, GroupInfo2Bean.Data.UserInfo> userInfo) {
        GroupInfo2Bean.Data.UserInfo sender = userInfo == null ? null : userInfo.get(msg.fromUserId);
        ImageView head = holder.getView(R.id.chat_head_iv);
        if (sender != null && !TextUtils.isEmpty(sender.pic)) {
            ImageLoader.getInstance().displayImage(sender.pic, head);
        } else {
            head.setImageResource(R.drawable.avatar_normal);
        }
    }
}
