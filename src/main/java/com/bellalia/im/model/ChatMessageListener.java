package com.bellalia.im.model;

import com.bellalia.im.entity.message.ChatMessage;

public interface ChatMessageListener {
    /**
     * Send-state values start at 0, unlike the auth codes, which start at 1.
     */
    int MESSAGE_SEND_ING = 0;
    int MESSAGE_SEND_SUCCESS = 1;
    int MESSAGE_SEND_FAILED = 2;

    /**
     * 消息发送状态的监听
     *
     * @param state 发送状态[正在发送/发送成功/发送失败]
     * @param msgId 消息id
     */
    void onMessageSendStateChange(int state, int msgId);

    /**
     * 所有新消息的监听
     *
     * @param msgId    消息id
     * @param message  消息内容
     * @param isOnLine 是否是在线消息
     * @return true：该条消息已处理 false：未处理
     */
    boolean onNewMessage(String msgId, ChatMessage message, boolean isOnLine);

}
