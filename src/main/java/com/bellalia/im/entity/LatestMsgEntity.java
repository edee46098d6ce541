/*
 * Holds one row per contact or room for a deprecated latest-message list: the last message's id,
 * content, time and type, the contact's name and presence, and flags for new messages,
 * applications and rooms. Fields are private and read through getters and setters, each column
 * named after its field. toString prints all of them for logging.
 */
package com.bellalia.im.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
@Deprecated
public class LatestMsgEntity {
	/**
	 * Database-generated key, written back into this field by ORMLite when the row is created.
	 */
	@DatabaseField(generatedId = true)
	private int id;// 唯一标识

	@DatabaseField()
	private String name;// 发送方用户名

	/**
	 * This id is an int, while ownerId and the ids in the other message tables are Strings, so ids
	 * that are not numeric cannot be stored in this column.
	 */
	@DatabaseField()
	private int userid;// 发送方userid

	@DatabaseField()
	private String msgcontent;// 上条消息内容

	@DatabaseField()
	private String timesend;// 上条消息时间

	@DatabaseField()
	private String msgid;// 上条消息id

	@DatabaseField()
	private int msgtype;// 消息内容类型

	@DatabaseField()
	private int presencestatus;// 联系人当前在线状态

	@DatabaseField()
	private int isapply;// 是否为申请消息，0为普通消息，1为申请消息

	/**
	 * Uses 1 for yes and 2 for no, so a new object, which starts at 0, matches neither until it is
	 * set.
	 */
	@DatabaseField()
	private int isnewmsg;// 是否有新消息 2无 1有

	/**
	 * Follows the same 1 yes, 2 no scheme as isnewmsg, unlike isapply, which uses 0 and 1.
	 */
	@DatabaseField()
	private int roomflag;// 是否为聊天室标识 2不是 1是

	@DatabaseField()
	private int fromtype;// 联系人类型 1朋友 2群 21讨论组 22通知

	@DatabaseField()
	private int totype;// 联系人类型 1朋友 2群 21讨论组 22通知

	@DatabaseField
	private String headerfilename;// 头像文件名

	@DatabaseField
	private String roomid;// 查找当前联系参讨群或讨论组需要

	@DatabaseField
	private int unReadMsgCount;

	@DatabaseField
	private String ownerId;

	public int getTotype() {
		return totype;
	}

	public void setTotype(int totype) {
		this.totype = totype;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getMsgcontent() {
		return msgcontent;
	}

	public void setMsgcontent(String msgcontent) {
		this.msgcontent = msgcontent;
	}

	public String getTimesend() {
		return timesend;
	}

	public void setTimesend(String timesend) {
		this.timesend = timesend;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public int getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(int msgtype) {
		this.msgtype = msgtype;
	}

	public int getPresencestatus() {
		return presencestatus;
	}

	public void setPresencestatus(int presencestatus) {
		this.presencestatus = presencestatus;
	}

	public int getIsapply() {
		return isapply;
	}

	public void setIsapply(int isapply) {
		this.isapply = isapply;
	}

	public int getIsnewmsg() {
		return isnewmsg;
	}

	public void setIsnewmsg(int isnewmsg) {
		this.isnewmsg = isnewmsg;
	}

	public int getRoomflag() {
		return roomflag;
	}

	public void setRoomflag(int roomflag) {
		this.roomflag = roomflag;
	}

	public int getFromtype() {
		return fromtype;
	}

	public void setFromtype(int fromtype) {
		this.fromtype = fromtype;
	}

	public String getHeaderfilename() {
		return headerfilename;
	}

	public void setHeaderfilename(String headerfilename) {
		this.headerfilename = headerfilename;
	}

	public String getRoomid() {
		return roomid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public int getUnReadMsgCount() {
		return unReadMsgCount;
	}

	public void setUnReadMsgCount(int unReadMsgCount) {
		this.unReadMsgCount = unReadMsgCount;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	@Override
	public String toString() {
		return "LatestMsgEntity [id=" + id + ", name=" + name + ", userid=" + userid + ", msgcontent=" + msgcontent + ", timesend=" + timesend
				+ ", msgid=" + msgid + ", msgtype=" + msgtype + ", presencestatus=" + presencestatus + ", isapply=" + isapply
				+ ", isnewmsg=" + isnewmsg + ", roomflag=" + roomflag + ", fromtype=" + fromtype + ", totype=" + totype + ", headerfilename="
				+ headerfilename + ", roomid=" + roomid + ", unReadMsgCount=" + unReadMsgCount + ", ownerId=" + ownerId + "]";
	}

}
