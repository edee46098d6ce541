/*
 * Reads and writes chat messages in the per-user ORMLite store, where each row is keyed by
 * clientMsgId and can also be found by the server's msgId or listed by group. The constructor has
 * to run first: it initializes ImSdk with the given context and then takes the store's helper for
 * loginUserId from ImSdk's kept context. Every method turns a SQLException into an unchecked
 * IllegalStateException, so a database failure reaches the caller as a runtime crash rather than a
 * checked error.
 */
package com.bellalia.imsdk.db.dao;

import android.content.Context;

import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.ImDbHelper;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.List;

/**
 * The logged-in user's stored chat messages.
 */
public class ChatMessageDao {

    private final Dao<ChatMessagePo, String> dao;

    /** The messages of that user; a null context means the one the library already keeps. */
    public ChatMessageDao(Context context, String loginUserId) {
        ImSdk.getInstance().init(context);
        dao = ImDbHelper.getInstance(ImSdk.getInstance().context, loginUserId).dao(ChatMessagePo.class);
    }

    /** A group's messages, oldest first. */
    public List<ChatMessagePo> queryForGroup(String groupId) {
        try {
            QueryBuilder<ChatMessagePo, String> query = dao.queryBuilder();
            // SelectArg binds groupId as a query parameter instead of pasting it into the SQL
            // text.
            query.where().eq("groupId", new SelectArg(groupId));
            query.orderBy("ts", true);
            return query.query();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public ChatMessagePo queryForClientMsgId(String clientMsgId) {
        try {
            // clientMsgId is the table's id column, so this is a primary-key lookup; it gives null
            // when no row has that id.
            return dao.queryForId(clientMsgId);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public ChatMessagePo queryForMsgId(String msgId) {
        try {
            QueryBuilder<ChatMessagePo, String> query = dao.queryBuilder();
            query.where().eq("msgId", new SelectArg(msgId));
            // Gives null when no row has that msgId; if several rows share it, only the first
            // match is returned.
            return query.queryForFirst();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public void save(ChatMessagePo po) {
        try {
            // Inserts the row or overwrites the one that has the same clientMsgId.
            dao.createOrUpdate(po);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public void clearMsgInGroup(String groupId) {
        try {
            DeleteBuilder<ChatMessagePo, String> delete = dao.deleteBuilder();
            delete.where().eq("groupId", new SelectArg(groupId));
            // Removes the messages only; the group's row, with its last message text and unread
            // count, stays as stored.
            delete.delete();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
