/*
 * Response shape for fetched chat messages: result code and message, plus a Data page of
 * ChatMessagePL items with the paging fields tms, count and more and a bussiness param map.
 */
package com.bellalia.im.httppolling.http.bean;

import com.bellalia.im.httppolling.entity.ChatMessagePL;

import java.util.List;
import java.util.Map;

public class ReceivedMessage {

    public Data data;
    public String resultMsg;
    public int resultCode;

    public class Data {
        public long tms;
        public String groupId;
        public int count;
        public boolean more;
        public List<ChatMessagePL> msgList;
        public Map<String,String> bussiness;
    }
}
