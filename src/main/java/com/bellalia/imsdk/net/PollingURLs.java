package com.bellalia.imsdk.net;

import com.bellalia.imsdk.ImSdk;

/**
 * The IM server's addresses (http://&lt;ip&gt;:8090/), rebuilt when the server changes.
 */
public class PollingURLs {

    /** A page of one group's messages: access_token, userId, groupId, type (0 newer / 1 older than msgId), msgId, cnt. */
    public static String getMessage;
    /** Groups and messages that changed since a cursor: access_token, userId, ts. */
    public static String poll;
    /** One group with its business status and parameters: access_token, userId, groupId. */
    public static String getGroup;
    /** Sends a message: access_token, userId, groupId, clientMsgId, type, content, param. */
    public static String sendMessage;
    /** Stores a file (multipart part "file"): access_token, userId, bucket. */
    public static String upload;
    /** The user's new avatar: access_token, userId, headPic. */
    public static String changeAvatar;

    static {
        setHost(ImSdk.getInstance().ip);
    }

    public static void setHost(String ip) {
        String base = "http://" + ip + ":8090/";
        getMessage = base + "im/message/list";
        poll = base + "im/session/poll";
        getGroup = base + "im/session/get";
        sendMessage = base + "im/message/send";
        upload = base + "im/file/upload";
        changeAvatar = base + "im/user/changeAvatar";
    }
}
