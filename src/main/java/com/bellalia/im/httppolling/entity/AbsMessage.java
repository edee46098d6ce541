/*
 * Deprecated abstract base holding integer user, device, type and group ids.
 */
package com.bellalia.im.httppolling.entity;

@Deprecated
public abstract class AbsMessage  {
	public int fromUserId;
	public int toUserId;
	public int deviceId;
	public int msgType;
	public int groupId;
}
