/*
 * Holds one stored chat message as an ORMLite row, with the owning account, the other party, the
 * conversation id, content and media details all kept in public fields. Each annotated field
 * becomes a column named after the field, and the table takes its name from the class. clone gives
 * a field-by-field copy, and toString prints most columns for logging.
 */
package com.bellalia.im.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable()
public class ChatMessageDB implements Cloneable{
	
	/**
	 * Assigned by the database when the row is created and written back into this field by
	 * ORMLite.
	 */
	@DatabaseField(generatedId=true)
	public int _id;//唯一标识
	//拥主人id
	@DatabaseField()
	public String ownerUserId;
	@DatabaseField()
	public int ownerUserType;
	@DatabaseField()
	public String ownerUserName;
	//to或者from的id
	@DatabaseField()
	public String fromUserId;
	@DatabaseField()
	public int fromUserType;
	@DatabaseField()
	public String fromUserHeadPic;
	@DatabaseField()
	public String fromUserName;
	
	@DatabaseField()
	public String gid;//会话Id
	@DatabaseField
	public String msgId; //消息id
	@DatabaseField()
	public int msgType;//消息类型
	@DatabaseField()
	public boolean isMySend;//是否自己发的
	@DatabaseField
	public long timestamp;
	@DatabaseField()
	public boolean isRead;
	@DatabaseField()
	public boolean isUpload;//文件上传成功的标记
	@DatabaseField()
	public String msgContent;//消息内容
	/***********发送语音等附加消息*************/
	@DatabaseField()
	public int msgStatus;
	@DatabaseField()
	public String localFilePath;
	
	/***************名片****************/
	@DatabaseField
	public String uri;
	@DatabaseField
	public String name;
	
	@DatabaseField()
	public int width;
	
	@DatabaseField()
	public int height;
	
	@DatabaseField()
	public String size;
	
	@DatabaseField()
	public String time;
	
	@Override
	public ChatMessageDB clone() throws CloneNotSupportedException {
		return (ChatMessageDB) super.clone();
	}

	@Override
	public String toString() {
		// Leaves out fromUserHeadPic and localFilePath, so those two values never show in log
		// output.
		return "ChatMessageDB [_id=" + _id + ", ownerUserId=" + ownerUserId
				+ ", ownerUserType=" + ownerUserType + ", ownerUserName="
				+ ownerUserName + ", fromUserId=" + fromUserId
				+ ", fromUserType=" + fromUserType + ", fromUserName="
				+ fromUserName + ", gid=" + gid + ", msgId=" + msgId
				+ ", msgType=" + msgType + ", isMySend=" + isMySend
				+ ", timestamp=" + timestamp
				+ ", isRead=" + isRead + ", isUpload="
				+ isUpload + ", msgContent=" + msgContent
				+ ", msgStatus=" + msgStatus + ", uri=" + uri + ", name=" + name
				+ ", width=" + width + ", height=" + height + ", size=" + size
				+ ", time=" + time + "]";
	}
}
