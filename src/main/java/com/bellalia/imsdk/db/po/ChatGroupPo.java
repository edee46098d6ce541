package com.bellalia.imsdk.db.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A conversation (group) as stored locally: who is in it, its business state and its last message.
 */
@DatabaseTable(tableName = "chat_group")
public class ChatGroupPo implements Serializable {

    private static final long serialVersionUID = 4370536640563196521L;

    @DatabaseField(id = true)
    public String groupId;
    @DatabaseField
    public String name;
    /** The group's picture (URL). */
    @DatabaseField
    public String gpic;
    @DatabaseField
    public String title;
    @DatabaseField
    public String doctorGroupName;
    @DatabaseField
    public String departmentsName;
    /** 1 one-to-one, 2 group, 5 doctor assistant. */
    @DatabaseField
    public int type;
    /** The business the group serves, e.g. "1_3" (an order), "pub_002" (notices). */
    @DatabaseField
    public String bizType;
    /** The business (order) status, e.g. 2 to pay, 3 paid, 4 done, 15 in service. */
    @DatabaseField
    public int bizStatus;
    /** The business parameters, JSON of {@link ChatGroupParam}. */
    @DatabaseField
    public String param;
    /** The members, JSON array of GroupInfo2Bean.Data.UserInfo. */
    @DatabaseField
    public String groupUsers;
    @DatabaseField
    public String lastMsgContent;
    /** Time of the last change or message, server milliseconds. */
    @DatabaseField
    public long updateStamp;
    @DatabaseField
    public int unreadCount;

    /**
     * The order behind a group, as its param JSON holds it.
     */
    public static class ChatGroupParam {
        public String orderId;
        /** 1 consultation, 2 patient report, 3 online clinic, 4 care plan, 5 follow-up, 7 multi-doctor consultation. */
        public int orderType;
        public int packType;
        /** In fen. */
        public Long price;
        public long appointTime;
        public long serviceBeginTime;
        public long treatBeginTime;
        /** The service's length in minutes. */
        public int timeLong;
        /** Minutes the finished service took. */
        public int duraTime;
        public int waitCount;
        public Integer cancelFrom;
        public String remarks;
    }
}
