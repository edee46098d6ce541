/*
 * Stores one conversation entry for a user's session list as an ORMLite row: who owns it, the
 * group or peer ids, title, last content, avatar and unread count. The static string constants
 * give the column names that queries can use instead of typing them. The unannotated fields at the
 * end exist only in memory.
 */
package com.bellalia.im.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable()
public class SessionMessageDB implements Cloneable{
	
	/**
	 * Each constant equals the name of a field below, which ORMLite also uses as its column name,
	 * so renaming a field means updating its constant too.
	 */
	public static final String _unReadMessageNumber = "unReadMessageNumber";
	public static final String _timestamp = "timestamp";
	public static final String _name = "name";
	public static final String _avatarImageUri = "avatarImageUri";
	public static final String _ownerUserId = "ownerUserId";
	public static final String _groupId = "groupId";
	public static final String _groupType = "groupType";
	public static final String _userType = "userType";
	/**userIds只存放对方的,不包括自己**/
	public static final String _userIds = "userIds";
	/**
	 * Order status has no column of its own and is read from the generic param1 column, which is
	 * why this value is param1.
	 */
	public static final String _orderStatus = "param1";//订单状态
	
	@DatabaseField(generatedId=true)
	public int _id;//唯一标识
	//拥主人id
	@DatabaseField()
	public String ownerUserId;
	@DatabaseField()
	public int ownerUserType;

	@DatabaseField
	public boolean isDetele;
	@DatabaseField
	public boolean isRemovedGroup;
	@DatabaseField()
	public String groupId;
	@DatabaseField()
	public String groupType;
	@DatabaseField()
	public int userType;
	@DatabaseField()
	public long timestamp;

	@DatabaseField()
	public String avatarImageName;//image文件名称
	@DatabaseField()
	public String avatarImageUri;

	@DatabaseField() //标题
	public String name;
	@DatabaseField() //内容
	public String content;
	@DatabaseField
	public int unReadMessageNumber;
	
	@DatabaseField()
	public String bodyGroup;
	@DatabaseField()
	public String bodyMessage;
	@DatabaseField()
	public String body;
	
	@DatabaseField()
	public int clickType;
	@DatabaseField()
	public String param1;
	@DatabaseField()
	public String param2;
	/**userIds只存放对方的****/
	@DatabaseField()
	public String userIds;
	
	public String title;
	public String doctorGroupName;
	public String departmentsName;

	@Override
	public SessionMessageDB clone() throws CloneNotSupportedException {
		return (SessionMessageDB) super.clone();
	}

	@Override
	public String toString() {
		// Prints param1 under the label orderStatus, matching the mapping of _orderStatus.
		return "SessionMessageDB [_id=" + _id + ", ownerUserId=" + ownerUserId
				+ ", userType=" + userType + ", groupId=" + groupId
				+ ", avatarImageUri=" + avatarImageUri
				+ ", unReadMessageNumber=" + unReadMessageNumber + ", name="
				+ name + ", content=" + content + ", clickType=" + clickType
				+ ", userIds=" + userIds + ", orderStatus=" + param1 + "]";
	}
}
