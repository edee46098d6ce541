package com.bellalia.imsdk.db.dao;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.ImDbHelper;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.ImgTextMsgV2;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.List;

/**
 * The logged-in user's stored conversations.
 */
public class ChatGroupDao {

    private final Dao<ChatGroupPo, String> dao;

    /** The conversations of the user logged in to the IM library. */
    public ChatGroupDao() {
        this(null, ImSdk.getInstance().userId);
    }

    /** The conversations of that user; a null context means the one the library already keeps. */
    public ChatGroupDao(Context context, String loginUserId) {
        ImSdk.getInstance().init(context);
        dao = ImDbHelper.getInstance(ImSdk.getInstance().context, loginUserId).dao(ChatGroupPo.class);
    }

    public ChatGroupPo queryForId(String groupId) {
        try {
            return dao.queryForId(groupId);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The conversations of those business types, the latest first. */
    public List<ChatGroupPo> queryForBizType(String... bizTypes) {
        try {
            SelectArg[] args = new SelectArg[bizTypes.length];
            for (int i = 0; i < bizTypes.length; i++) {
                args[i] = new SelectArg(bizTypes[i]);
            }
            QueryBuilder<ChatGroupPo, String> query = dao.queryBuilder();
            query.where().in("bizType", (Object[]) args);
            query.orderBy("updateStamp", false);
            return query.query();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setUnreadZero(String groupId) {
        ChatGroupPo po = queryForId(groupId);
        if (po != null && po.unreadCount != 0) {
            po.unreadCount = 0;
            update(po);
        }
    }

    /** Stores a group's business status and parameters as the server gave them. */
    public void updateGroupParam(String groupId, int bizStatus, String param) {
        ChatGroupPo po = queryForId(groupId);
        if (po != null) {
            po.bizStatus = bizStatus;
            po.param = param;
            update(po);
        }
    }

    /**
     * Stores a group as the server describes it. The unread count stays the local one, and what the
     * server leaves out (last message, time) stays as stored.
     */
    public void saveGroup(ChatGroupPo po) {
        ChatGroupPo old = queryForId(po.groupId);
        if (old != null) {
            po.unreadCount = old.unreadCount;
            if (po.lastMsgContent == null) {
                po.lastMsgContent = old.lastMsgContent;
            }
            po.updateStamp = Math.max(po.updateStamp, old.updateStamp);
        }
        try {
            dao.createOrUpdate(po);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Shows a new message as the group's last one; unread counts it as not read yet. */
    public void onMessage(ChatMessagePo msg, boolean unread) {
        ChatGroupPo po = queryForId(msg.groupId);
        if (po != null) {
            po.lastMsgContent = summary(msg);
            po.updateStamp = Math.max(po.updateStamp, msg.ts);
            if (unread) {
                po.unreadCount++;
            }
            update(po);
        }
    }

    private static String summary(ChatMessagePo msg) {
        switch (msg.type) {
            case ChatMessagePo.TYPE_IMAGE:
                return "[图片]";
            case ChatMessagePo.TYPE_VOICE:
                return "[语音]";
            case ChatMessagePo.TYPE_FILE:
                return "[文件]";
            case ChatMessagePo.TYPE_CARD:
            case ChatMessagePo.TYPE_CARD_10:
            case ChatMessagePo.TYPE_CARD_17:
                ImgTextMsgV2 card = JSON.parseObject(msg.param, ImgTextMsgV2.class);
                return card == null || card.title == null ? "[卡片]" : "[" + card.title + "]";
            case ChatMessagePo.TYPE_MULTI_CARD:
                return "[卡片]";
            default:
                return msg.content;
        }
    }

    public void update(ChatGroupPo po) {
        try {
            dao.update(po);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
