/*
 * Integer codes for a message's send state: in progress, sent or failed.
 */
package com.bellalia.im.entity;

public class MessageSendStatus {
	public static final int ing=0;//发送中
	public static final int successed=1;//发送成功
	public static final int failed=2;//发送失败
}
