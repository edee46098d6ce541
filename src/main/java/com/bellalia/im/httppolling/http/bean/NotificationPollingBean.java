/*
 * Response shape for notification polling: result code and message, plus a Data page of MessagePL
 * items with more, tms, count and groupId.
 */
package com.bellalia.im.httppolling.http.bean;

import com.bellalia.im.httppolling.entity.MessagePL;

import java.util.List;

public class NotificationPollingBean {

    public Data data;
    public String resultMsg;
    public int resultCode;

    public class Data {
        public boolean more;
        public long tms;
        public int count;
        public String groupId;
        public List<MessagePL> msgList;
    }
}
