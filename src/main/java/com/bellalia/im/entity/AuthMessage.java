package com.bellalia.im.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A friend request, sent or received, kept for the request lists: who asked whom, the
 * greeting, and its state (presenceStatus 0 waiting, 1 agreed, 2 refused).
 */
@DatabaseTable
public class AuthMessage {

    @DatabaseField(generatedId = true)
    private int _id;

    @DatabaseField
    private String ownerId;

    @DatabaseField
    private String msgId;

    @DatabaseField
    private String fromUserId;

    @DatabaseField
    private String fromUserName;

    @DatabaseField
    private int fromType;

    @DatabaseField
    private String toUserId;

    @DatabaseField
    private String toUserName;

    @DatabaseField
    private int toType;

    @DatabaseField
    private String msgContent;

    @DatabaseField
    private int presenceStatus;

    @DatabaseField
    private String isapply;

    @DatabaseField
    private String sendDateTime;

    @DatabaseField
    private String imgFileName;

    @DatabaseField
    private String imgFileSize;

    @DatabaseField
    private String imgLocalFile;

    @DatabaseField
    private String imgRemoteUri;

    @DatabaseField
    private int imgWidth;

    @DatabaseField
    private int imgHeight;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public int getToType() {
        return toType;
    }

    public void setToType(int toType) {
        this.toType = toType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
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

    public String getSendDateTime() {
        return sendDateTime;
    }

    public void setSendDateTime(String sendDateTime) {
        this.sendDateTime = sendDateTime;
    }

    public void setImgFileName(String imgFileName) {
        this.imgFileName = imgFileName;
    }

    public void setImgFileSize(String imgFileSize) {
        this.imgFileSize = imgFileSize;
    }

    public void setImgLocalFile(String imgLocalFile) {
        this.imgLocalFile = imgLocalFile;
    }

    public void setImgRemoteUri(String imgRemoteUri) {
        this.imgRemoteUri = imgRemoteUri;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }
}
