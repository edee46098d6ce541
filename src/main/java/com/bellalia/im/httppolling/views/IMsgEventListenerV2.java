package com.bellalia.im.httppolling.views;

import com.bellalia.imsdk.db.po.ChatMessagePo;

/**
 * Declares the same events as IMsgEventListenerPL, but messages are passed as ChatMessagePo
 * instead of ChatMessageDB.
 */
public interface IMsgEventListenerV2 {
    /**
     * 单击我的消息
     * @param messageDB
     */
    void onMessageClick(ChatMessagePo messageDB);

    /**
     * 长按我的消息
     * @param messageDB
     */
    void onMessageLongClick(ChatMessagePo messageDB);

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
    void onSendAgain(ChatMessagePo messageDB);

    /**
     * 点击空白区域
     */
    void onEmptyTouch();
}
