/*
 * Serializable message header that keeps the sender id as a String but toUserId as an int, plus
 * msgId, ts, type and direction.
 */
package com.bellalia.im.httppolling.entity;

import java.io.Serializable;

/**
 * @Title: MessageHeader.java 
 * @Package com.bellalia.im.httppolling.entity 
 * @Description: 消息头
 */
public class MessageHeader implements Serializable {
	
	private static final long serialVersionUID = 1143933179016902937L;
	
	public String fromUserId;
	public int toUserId;
	public String msgId;
	public long ts;
	public int type;
	public int direction;
}
