package com.bellalia.im.db;

import android.os.Handler;

import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.db.OnCompleteListener;
import com.bellalia.dgrouppatient.db.SQLiteHelper;
import com.bellalia.im.entity.Friend;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Singleton ORMLite DAO for the contacts of each logged-in user (one row per owner and contact).
 */
public class FriendDao {

    private static FriendDao instance;

    private Dao<Friend, Integer> friendDao;

    public static synchronized FriendDao getInstance() {
        if (instance == null) {
            instance = new FriendDao();
        }
        return instance;
    }

    private FriendDao() {
        try {
            SQLiteHelper helper = OpenHelperManager.getHelper(DApplication.getUniqueInstance(), SQLiteHelper.class);
            friendDao = DaoManager.createDao(helper.getConnectionSource(), Friend.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the owner's contacts of that type with the given list, off the main thread, then calls the
     * listener through the handler.
     */
    public void addUsers(final Handler handler, final String ownerId, final int userType, final List<Friend> friends,
                         final OnCompleteListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    friendDao.callBatchTasks(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            DeleteBuilder<Friend, Integer> delete = friendDao.deleteBuilder();
                            delete.where().eq("ownerId", ownerId).and().eq("userType", userType);
                            delete.delete();
                            for (Friend friend : friends) {
                                friend.setOwnerId(ownerId);
                                friend.setUserType(userType);
                                friendDao.create(friend);
                            }
                            return null;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCompleted();
                        }
                    });
                }
            }
        }).start();
    }

    /** Saves the contact of its owner, replacing the row the owner had for it; true when written. */
    public boolean createOrUpdateFriend(Friend friend) {
        try {
            deleteFriend(friend.getOwnerId(), friend.getUserId());
            return friendDao.create(friend) == 1;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void deleteFriend(String ownerId, String userId) {
        try {
            DeleteBuilder<Friend, Integer> delete = friendDao.deleteBuilder();
            delete.where().eq("ownerId", ownerId).and().eq("userId", userId);
            delete.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** The owner's contacts of that type; an empty list when there are none or the query fails. */
    public List<Friend> getAllFriends(String ownerId, int userType) {
        try {
            return friendDao.queryBuilder().where().eq("ownerId", ownerId).and().eq("userType", userType).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /** The owner's contact with that id, or null. */
    public Friend getFriend(String ownerId, String userId) {
        try {
            return friendDao.queryBuilder().where().eq("ownerId", ownerId).and().eq("userId", userId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A saved contact with that id, whoever's it is, or null. */
    public Friend getFriend(String userId) {
        try {
            return friendDao.queryBuilder().where().eq("userId", userId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
