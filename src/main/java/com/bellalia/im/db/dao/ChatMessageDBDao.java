/*
 * Lazily creates one shared DAO that wraps an ORMLite Dao over the ChatMessageDB table, built from
 * the application's SQLiteHelper connection source. Callers reach it through getInstance, since
 * the constructor is private. Its methods insert, upsert and update rows, check for a msgId, and
 * page or delete messages filtered by owner user and gid. They also find the newest matching row
 * by sorting on timestamp in descending order. Every method catches SQLException, prints the stack
 * trace and returns a fallback: an empty string, a null list, 0 or false.
 */
package com.bellalia.im.db.dao;

import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.db.SQLiteHelper;
import com.bellalia.im.db.entity.ChatMessageDB;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * IM聊天窗口信息的数据库 操作类
 */
public class ChatMessageDBDao {

    private static final String TAG = ChatMessageDBDao.class.getSimpleName();

    /**
     * Holds the single shared instance, created on the first getInstance call and reused
     * afterwards.
     */
    private static ChatMessageDBDao mInstance;

    /**
     * Assigned once in the constructor; it stays null if createDao throws there.
     */
    private Dao<ChatMessageDB, Integer> mDao;

    public static ChatMessageDBDao getInstance() {
        if (null == mInstance) {
            mInstance = new ChatMessageDBDao();
        }
        return mInstance;
    }

    private ChatMessageDBDao() {
        try {
            // Gets the helper through OpenHelperManager with the application context, then builds
            // a Dao whose id type is Integer.
            mDao = DaoManager.createDao(OpenHelperManager.getHelper(DApplication.getInstance(), SQLiteHelper.class).getConnectionSource(), ChatMessageDB.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void add(ChatMessageDB db) {
        try {
            mDao.create(db);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * createOrUpdate inserts the row when its id is not yet stored and updates the stored row
     * otherwise.
     */
    public void addOrUpdate(ChatMessageDB db) {
        try {
            mDao.createOrUpdate(db);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public boolean isExist(String msgId){
        try {

            // Counts as existing when one or more rows carry this msgId, so duplicates also give
            // true.
            List<ChatMessageDB> list = mDao.queryForEq("msgId", msgId);

            if(null != list && list.size() > 0){
                return true;
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getLastestMsgId(String ownUserId, String gid){
        // Stays empty when no row matches or the query fails.
        String lastestMsgId = "";

        try {
            QueryBuilder<ChatMessageDB, Integer> queryBuilder = mDao.queryBuilder();
            queryBuilder.orderBy("timestamp", false);   // 降序

            // Each and() joins the clauses before and after it, so all three conditions must hold,
            // with msgStatus equal to 1.
            Where<ChatMessageDB, Integer> where = queryBuilder.where();
            where.eq("ownerUserId", ownUserId);
            where.and();
            where.eq("gid", gid);
            where.and();
            where.eq("msgStatus", 1);

            // Because of the descending order, the first row is the one with the largest
            // timestamp.
            ChatMessageDB chatMessageDB = queryBuilder.queryForFirst();

            if(null != chatMessageDB){
                lastestMsgId = chatMessageDB.msgId;
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return lastestMsgId;
    }


    public List<ChatMessageDB> queryALL() {
        // Remains null on failure; otherwise it holds every row, newest first.
        List<ChatMessageDB> list = null;
        try {
            QueryBuilder<ChatMessageDB, Integer> queryBuilder = mDao.queryBuilder();
            queryBuilder.orderBy("timestamp", false);   // 降序
            list = queryBuilder.query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    public void updateBody(int _id, String body) {
        try {
            UpdateBuilder<ChatMessageDB, Integer> builder = mDao.updateBuilder();
            // Changes only the body column of the row whose id equals _id and leaves its other
            // columns as they are.
            builder.updateColumnValue("body", body).where().idEq(_id);
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(ChatMessageDB chatMessageDB) {
        try {
            mDao.update(chatMessageDB);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * --- 查询群组消息[分页]
     offset: 偏移量,从第几个开始，一般是一页第一个记录的索引
     count:  要查询的数量
     *
     */
    public List<ChatMessageDB> query(long offset, long count,String ownerUserId, String gid) {
        List<ChatMessageDB> list = null;
        QueryBuilder<ChatMessageDB, Integer> queryBuilder = mDao.queryBuilder();

        try {
            queryBuilder.orderBy("timestamp", false);   // 降序
            // For example, offset 20 with count 20 returns the 21st to 40th newest messages for
            // this owner and gid.
            queryBuilder.offset(offset).limit(count);
            queryBuilder.where().eq("ownerUserId", ownerUserId).and().eq("gid", gid);
            list = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * --- 查询群组消息
     */
    public List<ChatMessageDB> query(String gid) {
        // Unlike the paged overload, this one has no owner filter and no ordering, so the database
        // decides the row order.
        List<ChatMessageDB> list = null;
        QueryBuilder<ChatMessageDB, Integer> queryBuilder = mDao.queryBuilder();




        try {

            queryBuilder.where().eq("gid", gid);
            list = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }




    public int clearMessage(String gid) {
        int deleteCount = 0;

        try {
            DeleteBuilder<ChatMessageDB, Integer> deleteBuilder = mDao.deleteBuilder();
            // Deletes every row with this gid for all owners; the returned count is 0 when the
            // delete fails.
            deleteBuilder.where().eq("gid", gid);
            deleteCount = deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return deleteCount;
    }



    public long getLastestMessageTimestamp(String ownerUserId, String userId){
        long timestamp = 0;
        try {
            QueryBuilder<ChatMessageDB, Integer> queryBuilder = mDao.queryBuilder();
            queryBuilder.orderBy("timestamp", false);		// 降序
            // Finds the newest row for this owner whose fromUserId equals userId; the method
            // returns 0 when there is none.
            queryBuilder.where().eq("ownerUserId",ownerUserId).and().eq("fromUserId", userId);
            ChatMessageDB chatMessageDB = queryBuilder.queryForFirst();
            if(null != chatMessageDB){
                timestamp = chatMessageDB.timestamp;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return timestamp;
    }
}
