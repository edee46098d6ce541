/*
 * Serializable page of sessions for one category, pairing the total count and the unread total ur
 * with the SessionMessage array.
 */
package com.bellalia.im.httppolling.entity;

import java.io.Serializable;

/**
 * @Description: 会话列表
 */
public class SessionMessageList implements Serializable {

	private static final long serialVersionUID = 6781384840739102290L;
	
	public int count;//此类别会话总数
	public int ur;// 此类别未读总数
	public SessionMessage[] list;// 分组消息列表
}
