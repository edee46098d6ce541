/*
 * Response shape for system notifications: result code and message, and a static data block
 * holding a MessagePL array with more, groupId and count.
 */
package com.bellalia.im.httppolling.http.bean;

import com.bellalia.im.httppolling.entity.MessagePL;

public class SystemNotificationBean {

    public int resultCode;
    public String resultMsg;
    public data data;

    public static class data {
        public boolean more;
        public String groupId;
        public int count;
        public MessagePL[] msgList;
    }
}
