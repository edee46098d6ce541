/*
 * Describes a chat message as an ORMLite row with private fields and plain getters and setters,
 * and groups integer codes for message types, change states and application states in nested
 * classes. The whole class and its nested constant classes are marked deprecated. ChatMessageDB
 * carries a similar set of message columns with public fields. Every persisted field maps to a
 * column of the same name, and isUpload is the one field kept only in memory.
 */
package com.bellalia.im.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable()
@Deprecated
public class ChatMsgEntity {

	/**
	 * Start, success and failure states as 0, 1 and 2; they are plain ints, so nothing here stops
	 * another value being stored.
	 */
	@Deprecated // 代表过时
	public static class ChatMsgChangedType {
		public static final int chatMsgChangedStart = 0;
		public static final int chatMsgChangedSuccess = 1;
		public static final int chatMsgChangedFailure = 2;
	}

	/**
	 * Message type codes are numbered from 1 to 12, so 0 matches none of them and is what msgType
	 * holds on a fresh object.
	 */
	@Deprecated // 代表过时
	public static class ChatMsgType {
		public static final int chatMsgTypeText = 1;
		public static final int chatMsgTypeImage = 2;
		public static final int chatMsgTypeVoice = 3;
		public static final int chatMsgTypeLocation = 4;// 地图
		public static final int chatMsgTypeGif = 5;
		public static final int chatMsgTypeVideo = 6;
		public static final int chatMsgTypeAudio = 7;
		public static final int chatMsgTypeCard = 8;
		public static final int chatMsgTypeFile = 9; // 普通文件
		public static final int chatMsgTypeRemind = 10; // 提醒信息
		public static final int chatMsgTypeRoomInvite = 11; // 邀请别人进讨论组
		public static final int chatMsgTypeFriendApply = 12; // 添加好友申请
	}

	/**
	 * Application states run from 0 to 3. The first three use the same numbers as ApplyStatus, and
	 * 3 adds deletion.
	 */
	@Deprecated // 代表过时
	public static class ChatMsgApplyType {
		public static final int chatMsgApplying = 0;// 申请中
		public static final int chatMsgApplyOk = 1;// 同意申请
		public static final int chatMsgApplyNo = 2;// 不同意
		public static final int chatMsgApplyDel = 3;// 删除
	}

	/**
	 * Set by the database when the row is created and written back here by ORMLite; get_Id and
	 * set_Id expose it.
	 */
	@DatabaseField(generatedId = true)
	private int _id;
	@DatabaseField
	private String msgId; // 消息id
	@DatabaseField
	private String msgContent;
	@DatabaseField
	private int msgType;

	@DatabaseField
	private String fromUserId;
	@DatabaseField
	private String toUserId;

	@DatabaseField
	private int timeLen;
	/**
	 * timeSend, the image sizes and fileSize are Strings while timeLen is an int, so they are
	 * stored as text and any arithmetic on them needs parsing first.
	 */
	@DatabaseField
	private String timeSend;
	@DatabaseField
	private int msgChanged;
	@DatabaseField
	private int roomFlag;
	@DatabaseField
	private String roomId;
	@DatabaseField
	private String roomName;
	/**
	 * msgIsRead and msgIsSend are stored as ints rather than booleans; nothing in this class
	 * limits them to 0 and 1.
	 */
	@DatabaseField
	private int msgIsRead;
	@DatabaseField
	private int msgIsSend;
	@DatabaseField
	private String msgFileName;
	@DatabaseField
	private String imgWidth;
	@DatabaseField
	private String imgHeight;
	@DatabaseField
	private String fileSize;
	@DatabaseField
	private String fromUserName;
	@DatabaseField
	private String toUserName;
	@DatabaseField
	private String cardName;
	@DatabaseField
	private int presenceStatus;

	/**
	 * Kept as a String even though the codes in ChatMsgApplyType are ints, so comparisons must use
	 * the text form, for example "1" for accepted.
	 */
	@DatabaseField
	private String isapply;// 0表示申请中,1表示同意申请 2表示不同意,3:删除申请

	/**
	 * A boxed Float, so it can be null when no height was stored, and unboxing a null value throws
	 * NullPointerException.
	 */
	@DatabaseField
	private Float contentViewHight;

	private boolean isUpload;// 判断文件是否上传成功过


	@DatabaseField
	private int strFromType;
	@DatabaseField
	private int strToType;
	@DatabaseField
	private String localFilePath;

	public String getLocalFilePath() {
		return localFilePath;
	}

	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}

	public int get_Id() {
		return _id;
	}

	public void set_Id(int _id) {
		this._id = _id;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

	public int getTimeLen() {
		return timeLen;
	}

	public void setTimeLen(int timeLen) {
		this.timeLen = timeLen;
	}

	public String getTimeSend() {
		return timeSend;
	}

	public void setTimeSend(String timeSend) {
		this.timeSend = timeSend;
	}

	public int getMsgChanged() {
		return msgChanged;
	}

	public void setMsgChanged(int msgChanged) {
		this.msgChanged = msgChanged;
	}

	public int getRoomFlag() {
		return roomFlag;
	}

	public void setRoomFlag(int roomFlag) {
		this.roomFlag = roomFlag;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public int getMsgIsRead() {
		return msgIsRead;
	}

	public void setMsgIsRead(int msgIsRead) {
		this.msgIsRead = msgIsRead;
	}

	public int getMsgIsSend() {
		return msgIsSend;
	}

	public void setMsgIsSend(int msgIsSend) {
		this.msgIsSend = msgIsSend;
	}

	public String getMsgFileName() {
		return msgFileName;
	}

	public void setMsgFileName(String msgFileName) {
		this.msgFileName = msgFileName;
	}

	public String getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(String imgWidth) {
		this.imgWidth = imgWidth;
	}

	public String getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(String imgHeight) {
		this.imgHeight = imgHeight;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getFromUserName() {
		return fromUserName;
	}

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}

	public String getToUserName() {
		return toUserName;
	}

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public int getPresenceStatus() {
		return presenceStatus;
	}

	public void setPresenceStatus(int presenceStatus) {
		this.presenceStatus = presenceStatus;
	}

	public String getIsapply() {
		return isapply;
	}

	public void setIsapply(String isapply) {
		this.isapply = isapply;
	}

	public Float getContentViewHight() {
		return contentViewHight;
	}

	public void setContentViewHight(Float contentViewHight) {
		this.contentViewHight = contentViewHight;
	}

	public int getStrFromType() {
		return strFromType;
	}

	public void setStrFromType(int strFromType) {
		this.strFromType = strFromType;
	}

	public int getStrToType() {
		return strToType;
	}

	public void setStrToType(int strToType) {
		this.strToType = strToType;
	}

	/**
	 * The boolean getter uses the is prefix, so the pair is isUpload and setUpload rather than a
	 * get form.
	 */
	public boolean isUpload() {
		return isUpload;
	}

	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}

	@Override
	public String toString() {
		// Prints every field except localFilePath, including the unsaved isUpload.
		return "ChatMsgEntity [_id=" + _id + ", msgId=" + msgId + ", msgContent=" + msgContent + ", msgType=" + msgType + ", fromUserId="
				+ fromUserId + ", toUserId=" + toUserId + ", timeLen=" + timeLen + ", timeSend=" + timeSend + ", msgChanged="
				+ msgChanged + ", roomFlag=" + roomFlag + ", roomId=" + roomId + ", roomName=" + roomName + ", msgIsRead="
				+ msgIsRead + ", msgIsSend=" + msgIsSend + ", msgFileName=" + msgFileName + ", imgWidth=" + imgWidth
				+ ", imgHeight=" + imgHeight + ", fileSize=" + fileSize + ", fromUserName=" + fromUserName + ", toUserName="
				+ toUserName + ", cardName=" + cardName + ", presenceStatus=" + presenceStatus + ", isapply=" + isapply
				+ ", contentViewHight=" + contentViewHight + ", strFromType=" + strFromType + ", strToType=" + strToType
				+ ", isUpload=" + isUpload + "]";
	}

}
