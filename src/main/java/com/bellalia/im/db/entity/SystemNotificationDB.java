/*
 * Keeps one system notification per row for an owner account, with the sender, content, avatar
 * uri, unread count and free-form param columns. The constants name the columns for queries, and
 * ownerUserId is indexed so lookups by owner need not scan the table.
 */
package com.bellalia.im.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class SystemNotificationDB implements Cloneable{
	/**
	 * These are the same strings as the field names, which are also the column names, so a field
	 * and its constant must change together.
	 */
	public static final String _unReadMessageNumber = "unReadMessageNumber";
	public static final String _timestamp = "timestamp";
	public static final String _ownerUserId="ownerUserId";
	
	@DatabaseField(generatedId=true)
	public int _id;//唯一标识
	@DatabaseField
	public String messageId;
	@DatabaseField
	public int messageType;
	@DatabaseField
	public long timestamp;
	@DatabaseField(index=true)
	public String ownerUserId;
	@DatabaseField
	public int ownerUserType;
	@DatabaseField
	public String userId;
	@DatabaseField
	public int userType;
	@DatabaseField
	public String content;
	@DatabaseField
	public String uri;//头像地址
	@DatabaseField
	public String name;//发送方用户
	@DatabaseField
	public String body; //不用
	@DatabaseField
	public String bodyMessage; //message
	@DatabaseField
	public String param1;//1绿色转发(￥)2 审核不过;3系统消息转发;4普通消息自动回复,5已加好友,6,审核通过
	@DatabaseField
	public String param2;
	@DatabaseField
	public String param3;
	@DatabaseField
	public String param4;  //系统消息申请(绿色:)或者申请好友(红色)
	@DatabaseField
	public String param5; //根据param1跳business类
	@DatabaseField
	public int unReadMessageNumber;
	
	@Override
	public SystemNotificationDB clone() throws CloneNotSupportedException {
		// Makes a field-by-field copy; only primitives and Strings are held, so nothing mutable is
		// shared.
		return (SystemNotificationDB) super.clone();
	}

	@Override
	public String toString() {
		// Omits param1 to param5, bodyMessage and unReadMessageNumber from the printed text.
		return "SystemNotificationDB [_id=" + _id + ", messageId=" + messageId
				+ ", timestamp=" + timestamp + ", ownerUserId=" + ownerUserId
				+ ", userId=" + userId + ", content=" + content + ", uri="
				+ uri + ", body=" + body + ", messageType=" + messageType + ", name="
				+ name + ", ownerUserType=" + ownerUserType
				+ ", userType=" + userType + "]";
	}
}
