package com.bellalia.im.db.dao;

import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.db.SQLiteHelper;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.im.db.entity.SessionMessageDB;
import com.bellalia.im.entity.Friend;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * The conversation (session) rows of the logged-in user. A session names its members in
 * userIds, a comma-separated list, and is found by a member through that list.
 */
public class SessionMessageDBDao {

    private static SessionMessageDBDao instance;

    private static Dao<SessionMessageDB, Integer> dao;

    private SessionMessageDBDao() {
    }

    public static synchronized SessionMessageDBDao getInstance() {
        if (instance == null) {
            instance = new SessionMessageDBDao();
        }
        return instance;
    }

    private static synchronized Dao<SessionMessageDB, Integer> getDao() throws SQLException {
        if (dao == null) {
            SQLiteHelper helper = OpenHelperManager.getHelper(DApplication.getUniqueInstance(), SQLiteHelper.class);
            dao = DaoManager.createDao(helper.getConnectionSource(), SessionMessageDB.class);
        }
        return dao;
    }

    private static String getOwnerUserId() {
        return UserSp.getInstance(DApplication.getUniqueInstance()).getUserId("");
    }

    /** Narrows the where to the user's sessions that have the member in userIds. */
    private static void whereMember(Where<SessionMessageDB, Integer> where, String userId) throws SQLException {
        where.eq(SessionMessageDB._ownerUserId, new SelectArg(getOwnerUserId()));
        where.eq(SessionMessageDB._userIds, new SelectArg(userId));
        where.like(SessionMessageDB._userIds, new SelectArg(userId + ",%"));
        where.like(SessionMessageDB._userIds, new SelectArg("%," + userId));
        where.like(SessionMessageDB._userIds, new SelectArg("%," + userId + ",%"));
        where.or(4);
        where.and(2);
    }

    /** The user's session of that group, or null. */
    public static SessionMessageDB getSessionDBFromGroupId(String groupId) {
        try {
            List<SessionMessageDB> rows = getDao().queryBuilder().where()
                    .eq(SessionMessageDB._ownerUserId, new SelectArg(getOwnerUserId())).and()
                    .eq(SessionMessageDB._groupId, new SelectArg(groupId)).query();
            return rows.isEmpty() ? null : rows.get(0);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Marks the user's session of that group read; true when a row changed. */
    public static boolean setUnReadMessageZero(String groupId) {
        try {
            UpdateBuilder<SessionMessageDB, Integer> builder = getDao().updateBuilder();
            builder.where().eq(SessionMessageDB._ownerUserId, new SelectArg(getOwnerUserId())).and()
                    .eq(SessionMessageDB._groupId, new SelectArg(groupId));
            builder.updateColumnValue(SessionMessageDB._unReadMessageNumber, 0);
            return builder.update() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Sets a column of the user's sessions that the member is in. */
    public static void updateColumnFromUserId(String userId, String column, Object value) {
        try {
            UpdateBuilder<SessionMessageDB, Integer> builder = getDao().updateBuilder();
            whereMember(builder.where(), userId);
            builder.updateColumnValue(column, new SelectArg(value));
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** Shows the friend's current name and avatar on the sessions the friend is in. */
    public static void updateChatMessage(Friend friend) {
        updateColumnFromUserId(friend.getUserId(), SessionMessageDB._name, friend.getName());
        updateColumnFromUserId(friend.getUserId(), SessionMessageDB._avatarImageUri, friend.getHeadPicFileName());
    }

    /** Deletes the user's sessions that the member is in. */
    public void deleteByUserId(String userId) {
        try {
            DeleteBuilder<SessionMessageDB, Integer> builder = getDao().deleteBuilder();
            whereMember(builder.where(), userId);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
