package com.bellalia.im.db.dao;

import android.content.Context;
import android.util.Log;

import com.bellalia.common.json.GJson;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.db.SQLiteHelper;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.im.db.entity.SessionMessageDB;
import com.bellalia.im.db.entity.SystemNotificationDB;
import com.bellalia.im.httppolling.entity.MessagePL;
import com.bellalia.im.httppolling.entity.SessionMessage;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * 系统通知 操作类
 */
public class SystemNotificationDBDao {

    private static final String TAG = SystemNotificationDBDao.class.getSimpleName();

    private static Context context = null;
    
    private static Dao<SystemNotificationDB, Integer> dao = null;

    
    /**
     * Call this before any other method here. It sets the Context used for the UserSp lookups and
     * the dao that getDao() returns. Returns false when creating the DAO throws.
     */
    public static boolean init(Context context) {
        SystemNotificationDBDao.context = context;
        boolean result = false;
        try {
            OrmLiteSqliteOpenHelper helper = OpenHelperManager.getHelper(context,  SQLiteHelper.class);
            dao = DaoManager.createDao(helper.getConnectionSource(), SystemNotificationDB.class);
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }


    private static Dao<SystemNotificationDB, Integer> getDao() {
        return dao;
    }

    /**
     * 将 SessionMessage - > SystemNotificationDB 数据库对象
     * @param sessionMessage
     */
    public static SystemNotificationDB SessionMessage_To_SystemNotificationDB(SessionMessage sessionMessage) {
        SystemNotificationDB messageDB = null;

        if(null != sessionMessage) {

            MessagePL m = sessionMessage.lastMsg;

            if(null != m) {
                messageDB = new SystemNotificationDB();
                // The owner is the stored user id, or "" when none is saved.
                messageDB.ownerUserId = UserSp.getInstance(context).getUserId("");
                messageDB.ownerUserType = Constants.currentUserType;
                messageDB.userType = 0;
                messageDB.messageType = m.type;
                messageDB.messageId = m.msgId;
                messageDB.timestamp = m.ts;
                // Every newly converted notification starts with one unread message.
                messageDB.unReadMessageNumber = 1;

                if(null != m.param) {
                    messageDB.userId = m.param.get("userId");
                    String name = m.param.get("name");
                    // A missing or empty name falls back to the default label.
                    if(name == null || name.length() <= 0) {
                        name = "系统通知";
                    }
                    messageDB.name = name;
                    messageDB.content = m.param.get("content");
                }

                messageDB.uri = m.uri;
                // Stores the whole SessionMessage as JSON. The MessagePL converters store m or
                // m.mpt instead.
                messageDB.bodyMessage = GJson.toJsonString(sessionMessage);

                Log.w(TAG, "messageDB toString():" + messageDB.toString());
            }

        }

        return messageDB;
    }



    /**
     * 将 MessagePL - > SystemNotificationDB 数据库对象
     * @param m
     */
    @Deprecated
    public static SystemNotificationDB MessagePL_To_SystemNotificationDB(MessagePL m) {
        SystemNotificationDB messageDB = null;

        if(null == m) {
            return messageDB;
        }

        messageDB = new SystemNotificationDB();
        messageDB.ownerUserId = UserSp.getInstance(context).getUserId("");
        messageDB.ownerUserType = Constants.currentUserType;
        messageDB.userType = 0;
        messageDB.messageType = m.type;
        messageDB.messageId = m.msgId;
        messageDB.timestamp = m.ts;
        messageDB.unReadMessageNumber = 1;

        if(null != m.param) {
            messageDB.userId = m.param.get("userId");
            String name = m.param.get("name");

            if(name == null || name.length() <= 0) {

                name = "系统通知";
            }

            messageDB.name = name;

            messageDB.content =  m.param.get("content");
        }

        messageDB.uri = m.uri;
        messageDB.bodyMessage = GJson.toJsonString(m);

        Log.w(TAG, "messageDB toString():" + messageDB.toString());

        return messageDB;
    }



    /**
     * 将 MessagePL - > SystemNotificationDB 数据库对象
     * 通过： MessagePL -> MPT(); -之 转换
     * @param m
     */
    @Deprecated
    public static SystemNotificationDB MessagePLNotice_To_SystemNotificationDB(MessagePL m) {
        SystemNotificationDB messageDB = null;

        if(null == m) {
            return messageDB;
        }

        messageDB = new SystemNotificationDB();
        messageDB.ownerUserId = UserSp.getInstance(context).getUserId("");
        messageDB.ownerUserType = Constants.currentUserType;
        messageDB.userType = 0;
        messageDB.messageType = m.type;
        messageDB.messageId = m.msgId;
        messageDB.timestamp = m.ts;
        messageDB.unReadMessageNumber = 1;

        if(null != m.param) {
            messageDB.userId = m.param.get("userId");

            String name = m.param.get("name");
            if(name == null || name.length() <= 0) {
                name = "系统通知";
            }

            messageDB.name = name;

            messageDB.content =  m.param.get("content");
        }

        messageDB.uri = m.uri;
        messageDB.bodyMessage = GJson.toJsonString(m.mpt);

        Log.w(TAG, "messageDB toString():" + messageDB.toString());

        return messageDB;
    }


    /**
     * A null sessionMessage, or one without lastMsg, converts to null, which
     * insert(SystemNotificationDB) turns into 0.
     */
    public static int insert(SessionMessage sessionMessage){
        SystemNotificationDB b = SessionMessage_To_SystemNotificationDB(sessionMessage);
        return insert(b);
    }

    /**
     * 插入
     * @param message
     */
    public static int insert(MessagePL message) {
        // Goes through the MPT-based converter, so bodyMessage holds m.mpt as JSON rather than the
        // whole MessagePL.
        SystemNotificationDB b = MessagePLNotice_To_SystemNotificationDB(message);
        return insert(b);
    }

    /**
     * 插入
     * @param messageDB
     */
    public static int insert(SystemNotificationDB messageDB) {
        int insertResult = 0;

        if(null == messageDB) {
            return insertResult;
        }

        try {
            String ownerUserId = UserSp.getInstance(context).getUserId("");
            QueryBuilder<SystemNotificationDB, Integer> qBuilder = getDao().queryBuilder();
            // The insert is skipped, returning 0, when a row already has this messageId and a
            // userId equal to the current owner's user id.
            qBuilder.where().eq("messageId", messageDB.messageId)
                    .and().eq("userId", ownerUserId);
            List<SystemNotificationDB> s = qBuilder.query();
            if(null != s && s.size() > 0){
                return 0;
            }

            insertResult = getDao().create(messageDB);

            Log.e(TAG, "insert():insertResult:" + insertResult);

            if(insertResult > 0) {
                return insertResult;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return 0;
    }




    /**
     * The unread count is read from the session row for group "GROUP_002", not from this table.
     * Returns 0 when that row is absent.
     */
    public static int getUnReadMessageCount() {
        SessionMessageDB sDB = SessionMessageDBDao.getSessionDBFromGroupId("GROUP_002");
        if(sDB != null){
            return sDB.unReadMessageNumber;
        }
        return 0;
    }

    /**
     * Zeroes unread on all of the current owner's notification rows. The return value comes only
     * from the session reset, so a failed update here does not change it.
     */
    public static boolean setUnReadMessageZero() {
        String ownerUserId = UserSp.getInstance(context).getUserId("");
        try {
            UpdateBuilder<SystemNotificationDB, Integer> uBuilder = getDao().updateBuilder();
            uBuilder.where().eq("ownerUserId", ownerUserId);
            uBuilder.updateColumnValue("unReadMessageNumber", 0);
            int updateResult = uBuilder.update();
            if(updateResult > 0){
                Log.e(TAG, "setUnReadMessageZero():updateResult:" + updateResult);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return SessionMessageDBDao.setUnReadMessageZero("GROUP_002");
    }

    /**
     * Gives the newest notification because queryAll(false) sorts by timestamp descending. Returns
     * null when there are no rows or the query throws.
     */
    public static SystemNotificationDB geLatelyTimeMessage() {
        Log.w(TAG, "geLatelyTimeMessage()");
        SystemNotificationDB result = null;
        List<SystemNotificationDB> list = queryAll(false);

        if(null != list && ! list.isEmpty()){
            result = list.get(0);
        }

        return result;
    }

    /**
     * 查询所有
     * @param sort: 排序规则, false 降序
     */
    public static List<SystemNotificationDB> queryAll(boolean sort) {
        Log.w(TAG, "queryAll()");
        List<SystemNotificationDB> result = null;
        String ownerUserId = UserSp.getInstance(context).getUserId("");
        try {
            QueryBuilder<SystemNotificationDB, Integer> qBuilder = getDao().queryBuilder();
            if(null != qBuilder) {
                qBuilder.where().eq("ownerUserId", ownerUserId);
                qBuilder.orderBy("timestamp", sort);
                result = qBuilder.query();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }


}
