/*
 * Keeps friend-apply chat messages whose apply status is applying, accepted or rejected in a local
 * ORMLite table, with every row scoped by ownerId to the current user. init must run first: it
 * stores the shared Context and builds the shared static dao that every other method reads, so any
 * call before a successful init fails with a NullPointerException on getDao(). Incoming messages
 * enter through handlerReceive and outgoing requests through addMySend; both are converted by
 * ChatMsgEntity2AuthMessage and then update a matching row or insert a new one. myClickAgree and
 * myClickRepulse rewrite the status of received requests, and queryMySend and queryReceive read
 * rows back by direction and peer type. Status 0 is treated as a request, 1 as accepted and 2 as
 * rejected.
 */
package com.bellalia.im.db;

import android.content.Context;
import android.util.Log;

import com.bellalia.dgrouppatient.db.SQLiteHelper;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.im.entity.AuthMessage;
import com.bellalia.im.entity.ChatMsgEntity;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * @Description 保存互为授权已读未读消息工具
 */
@Deprecated
public class AuthMessageDao {
    private static final String TAG = AuthMessageDao.class.getSimpleName();
    /**
     * Shared with every static method, which use it to look up the current user id for ownerId and
     * the direction filters.
     */
    private static Context context = null;
    /**
     * Stays null until init succeeds; the table's id type is Integer.
     */
    private static Dao<AuthMessage, Integer> dao = null;

    /**
     * Returns true only when the dao was created; the Context is stored even when creation throws,
     * and on failure the dao keeps its previous value, which is null on the first call.
     */
    public static boolean init(Context context) {
        AuthMessageDao.context = context;
        boolean result = false;
        try {
            // The helper is obtained but never released by this class.
            OrmLiteSqliteOpenHelper mHelper = OpenHelperManager.getHelper(context, SQLiteHelper.class);
            dao = DaoManager.createDao(mHelper.getConnectionSource(), AuthMessage.class);
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    private static Dao<AuthMessage, Integer> getDao() {
        return dao;
    }

    //判断是不是授权相关联消息
    public static boolean isAuthMessage(ChatMsgEntity message) {
        // A null message counts as not an auth message.
        boolean result = false;
        if (message == null) {
            return result;
        }

        // Both conditions must hold: a friend-apply type with any other apply status, or any other
        // type, returns false.
        if (message.getMsgType() == ChatMsgEntity.ChatMsgType.chatMsgTypeFriendApply &&
                (message.getPresenceStatus() == ChatMsgEntity.ChatMsgApplyType.chatMsgApplying
                        || message.getPresenceStatus() == ChatMsgEntity.ChatMsgApplyType.chatMsgApplyOk
                        || message.getPresenceStatus() == ChatMsgEntity.ChatMsgApplyType.chatMsgApplyNo)) {
            result = true;
        }

        return result;
    }

    //聊天消息转换成AuthMessage
    public static AuthMessage ChatMsgEntity2AuthMessage(ChatMsgEntity message) {
        // Returns null for anything isAuthMessage rejects, so callers must check for null or
        // filter first.
        boolean isAuthMessage = isAuthMessage(message);
        if (!isAuthMessage) {
            return null;
        }

        AuthMessage authMessage = new AuthMessage();
        // ownerId records whose local account the row belongs to, and every query below filters on
        // it.
        String userId = UserSp.getInstance(context).getUserId("");
        authMessage.setOwnerId(userId);
        //from
        authMessage.setFromUserId(message.getFromUserId());
        //to
        authMessage.setToUserId(message.getToUserId());
        //type
        authMessage.setFromType(message.getStrFromType());
        authMessage.setToType(message.getStrToType());
        //图片类
        authMessage.setImgFileName("");
        authMessage.setImgFileSize("0");
        authMessage.setImgHeight(0);
        authMessage.setImgLocalFile("");
        authMessage.setImgRemoteUri("");
        authMessage.setImgWidth(0);
        //消息内容
        authMessage.setSendDateTime(message.getTimeSend());
        authMessage.setIsapply(message.getIsapply());
        authMessage.setMsgContent(message.getMsgContent());
        authMessage.setMsgId(message.getMsgId());
        authMessage.setPresenceStatus(message.getPresenceStatus());
        authMessage.setFromUserName(message.getFromUserName());
        authMessage.setToUserName(message.getToUserName());

        return authMessage;
    }

    /**
     * 处理新接收到的消息
     */
    public static void handlerReceive(ChatMsgEntity message) {
        // Filters first and then delegates to the AuthMessage overload; the conversion applies the
        // same check, so it cannot return null on this path.
        boolean isAuthMsg = isAuthMessage(message);
        if (isAuthMsg) {
            handlerReceive(ChatMsgEntity2AuthMessage(message));
        }
    }

    public static void handlerReceive(AuthMessage message) {
        if (message == null) {
            return;
        }
        String userId = UserSp.getInstance(context).getUserId("");
        //对方主动授权
        Log.e(TAG, "message.getPresenceStatus():" + message.getPresenceStatus());
        // Status 0 is a request from the peer to me. The lookup finds rows addressed to me from
        // the same sender and sender type, so a repeated request overwrites the stored one instead
        // of adding a second row.
        if (message.getPresenceStatus() == 0) {
            try {
                QueryBuilder<AuthMessage, Integer> queryBuilder = getDao().queryBuilder();
                if (queryBuilder != null) {
                    queryBuilder.where().eq("ownerId", userId).and().eq("toUserId", userId).and().eq("fromUserId", message.getFromUserId()).and().eq("fromType", message.getFromType());
                    List<AuthMessage> list = queryBuilder.query();
                    if (list != null && !list.isEmpty()) {    //对方再次发起授权请求
                        for (AuthMessage authMessage : list) {
                            // Copying the stored _id makes update overwrite that row with the new
                            // message. With several matches, each row in turn is overwritten with
                            // the same content.
                            message.set_id(authMessage.get_id());
                            message.setOwnerId(userId);
                            int updateResult = getDao().update(message);
                            Log.e(TAG, "handlerReceive():updateResult:" + updateResult);
                        }
                    } else {
                        int insertResult = getDao().create(message);
                        Log.e(TAG, "handlerReceive():insertResult:" + insertResult);
                    }
                }
            } catch (SQLException e) {
                // A database error is only printed, so the message is silently not stored.
                e.printStackTrace();
            }

        } else if (message.getPresenceStatus() == 1 || message.getPresenceStatus() == 2) {   //同意「1」或是拒绝授权「2」
            try {
                QueryBuilder<AuthMessage, Integer> queryBuilder = getDao().queryBuilder();
                if (queryBuilder != null) {
                    queryBuilder.where().eq("ownerId", userId).and().eq("fromUserId", userId).and().eq("toUserId", message.getFromUserId()).and().eq("toType", message.getFromType());
                    List<AuthMessage> list = queryBuilder.query();
                    if (list != null && !list.isEmpty()) {
                        for (AuthMessage authMessage : list) {
                            // Only the status of my original request row changes; its other fields
                            // are kept.
                            authMessage.setPresenceStatus(message.getPresenceStatus());
                            int updateResult = getDao().update(authMessage);
                            Log.e(TAG, "handlerReceive():updateResult:" + updateResult);
                        }
                    } else {
                        int insertResult = getDao().create(message);
                        Log.e(TAG, "handlerReceive():insertResult:" + insertResult);
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

    }

    //查询自己给别人发的消息
    public static List<AuthMessage> queryMySend(int destUserType) {
        // Returns my requests to peers of destUserType, or null when the query throws or no
        // builder is available.
        String userId = UserSp.getInstance(context).getUserId("");
        try {
            QueryBuilder<AuthMessage, Integer> queryBuilder = getDao().queryBuilder();
            if (queryBuilder != null) {
                queryBuilder.where().eq("ownerId", userId).and().eq("fromUserId", userId).and()
                        .eq("toType", destUserType);
                return queryBuilder.query();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    //查询别人给自己发的消息
    public static List<AuthMessage> queryReceive(int destUserType) {
        // Returns requests sent to me by peers of destUserType, or null on a database error.
        String userId = UserSp.getInstance(context).getUserId("");
        try {
            QueryBuilder<AuthMessage, Integer> queryBuilder = getDao().queryBuilder();
            if (queryBuilder != null) {
                queryBuilder.where().eq("ownerId", userId).and().eq("toUserId", userId).and()
                        .eq("fromType", destUserType);
                List<AuthMessage> list = queryBuilder.query();
                // Every returned row is logged before the list is handed back.
                for (AuthMessage message : list) {
                    Log.w(TAG, "queryReceive():" + message.toString());
                }
                return list;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    //添加自己的授权请求
    public static boolean addMySend(ChatMsgEntity chatMsgEntity, int destUserType) {
        // Returns true only when a row was actually written; non-auth messages return false
        // without touching the table.
        boolean result = false;
        if (!isAuthMessage(chatMsgEntity)) {
            return result;
        }
        AuthMessage message = AuthMessageDao.ChatMsgEntity2AuthMessage(chatMsgEntity);
        if (message == null) {
            return result;
        }
        String userId = UserSp.getInstance(context).getUserId("");
        try {
            QueryBuilder<AuthMessage, Integer> queryBuilder = getDao().queryBuilder();
            if (queryBuilder != null) {
                // The match uses destUserType from the caller rather than the converted message's
                // own toType, so one request per recipient and type is kept.
                queryBuilder.where().eq("ownerId", userId).and().eq("fromUserId", userId).and()
                        .eq("toUserId", message.getToUserId()).and().eq("toType", destUserType);
                List<AuthMessage> list = queryBuilder.query();
                if (list != null && !list.isEmpty()) {
                    // The loop stops after the first successful update, so only one existing row
                    // is overwritten. handlerReceive, by contrast, overwrites every match.
                    for (AuthMessage authMessage : list) {
                        message.set_id(authMessage.get_id());
                        message.setOwnerId(userId);
                        int updateResult = getDao().update(message);
                        result = updateResult > 0;
                        Log.e(TAG, "addMySend():updateResult:" + updateResult);
                        if (result) {
                            break;
                        }
                    }
                } else {
                    int insertResult = getDao().create(message);
                    result = insertResult > 0;
                    Log.e(TAG, "addMySend():insertResult:" + insertResult);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 点击了授权
     */
    public static boolean myClickAgree(String fromUserId, int fromUserType) {
        boolean result = false;
        String userId = UserSp.getInstance(context).getUserId("");

        try {
            UpdateBuilder<AuthMessage, Integer> updateBuilder = getDao().updateBuilder();
            if (updateBuilder != null) {
                updateBuilder.where().eq("ownerId", userId).and().eq("toUserId", userId).and().eq("fromUserId", fromUserId).and().eq("fromType", fromUserType);
                updateBuilder.updateColumnValue("presenceStatus", 1);
                int updateResult = updateBuilder.update();
                result = updateResult > 0;
                Log.e(TAG, "myClickAgree():updateResult:" + updateResult);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 点击了拒绝授权
     */
    public static boolean myClickRepulse(String fromUserId, int fromUserType) {
        // Mirrors myClickAgree with status 2: every matching received request becomes rejected,
        // and the method returns true if any row changed.
        boolean result = false;
        String userId = UserSp.getInstance(context).getUserId("");

        try {
            UpdateBuilder<AuthMessage, Integer> updateBuilder = getDao().updateBuilder();
            if (updateBuilder != null) {
                updateBuilder.where().eq("ownerId", userId).and().eq("toUserId", userId).and().eq("fromUserId", fromUserId).and().eq("fromType", fromUserType);
                updateBuilder.updateColumnValue("presenceStatus", 2);
                int updateResult = updateBuilder.update();
                result = updateResult > 0;
                Log.e(TAG, "myClickRepulse():updateResult:" + updateResult);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

}
