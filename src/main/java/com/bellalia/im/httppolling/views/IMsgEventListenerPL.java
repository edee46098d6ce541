package com.bellalia.im.httppolling.views;

import com.bellalia.im.db.entity.ChatMessageDB;

/**
 * Click, long-press, avatar, resend and blank-area callbacks for the chat view. Messages arrive as
 * ChatMessageDB entities.
 */
public interface IMsgEventListenerPL {
    /**
     * 单击我的消息
     * @param messageDB
     */
    void onMessageClick(ChatMessageDB messageDB);

    /**
     * 长按我的消息
     * @param messageDB
     */
    void onMessageLongClick(ChatMessageDB messageDB);

    /**
     * 点击我的头像
     */
    void onMyAvatarClick();

    /**
     * 点击好友头像
     * @param userId
     */
    void onFriendAvatarClick(String userId);

    /**
     * 重新发送
     * @param messageDB
     */
    void onSendAgain(ChatMessageDB messageDB);

    /**
     * 点击空白区域
     */
    void onEmptyTouch();
}
