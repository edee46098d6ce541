/*
 * Integer codes for the kind of chat session that was clicked, plus deprecated group id strings
 * kept for older lookups.
 */
package com.bellalia.im.entity;

public class SessionClickType {
	public static final int chat_double = 1;
	public static final int chat_multi =2;
	public static final int auth_request =3;
	@Deprecated
	public static final int backlog =4;
	/**
	 * Shares the value 4 with the deprecated backlog, so a code of 4 reads as a system
	 * notification.
	 */
	public static final int system_notification =4;
	public static final int chat_guide =5;
	public static final int not_know =-1;
	@Deprecated
	public static final String groupId_backlog ="GROUP_002";
	@Deprecated
	public static final String groupId_auth_request_doctor ="GROUP_0001";
	@Deprecated
	public static final String groupId_auth_request_patient ="GROUP_0003";
}
