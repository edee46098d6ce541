/*
 * Public-field message record used by session lists and notification beans. Unlike ChatMessagePL,
 * it carries userName, and mpt is an ImgTextMsg array rather than a String.
 */
package com.bellalia.im.httppolling.entity;

import java.util.Map;

public class MessagePL {
	public String name;
	public String gid;
	public String size;
	public String fromUserId;
	public String content;
	public String uri;
	public String time;
	public String msgId;
	public int direction;
	public long ts;
	public Map<String,String> param;
	public int status;
	public int type;
	public int width;
	public int height;
	public String userName;
	public ImgTextMsg[] mpt;
}
