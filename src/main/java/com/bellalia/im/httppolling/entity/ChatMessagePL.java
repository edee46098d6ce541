/*
 * Public-field record of one chat message and the element type of ReceivedMessage.Data.msgList. It
 * holds string ids, content, media fields, an extra param map, status, type and an access_token.
 */
package com.bellalia.im.httppolling.entity;

import java.util.Map;

public class ChatMessagePL {
	public String name;
	public String gid;
	public String size;
	public String fromUserId;
	public String toUserId;
	public String msgId;
	public String content;
	public String mpt;
	public String uri;
	public String time;
	public int direction;
	public long ts;
	public Map<String,String> param;
	public int status;
	public int type;
	public int width;
	public int height;
	public String access_token;
}
