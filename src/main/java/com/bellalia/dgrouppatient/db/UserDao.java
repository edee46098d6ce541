package com.bellalia.dgrouppatient.db;

import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.entity.User;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

import java.sql.SQLException;

/**
 * Singleton ORMLite DAO for the logged-in User rows, opened through the app-wide SQLiteHelper.
 */
public class UserDao {

    private static UserDao instance;

    private Dao<User, String> userDao;

    public static synchronized UserDao getInstance() {
        if (instance == null) {
            instance = new UserDao();
        }
        return instance;
    }

    private UserDao() {
        try {
            SQLiteHelper helper = OpenHelperManager.getHelper(DApplication.getUniqueInstance(), SQLiteHelper.class);
            userDao = DaoManager.createDao(helper.getConnectionSource(), User.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** The saved user with that id, or null. */
    public User getUserByUserId(String userId) {
        try {
            return userDao.queryForId(userId);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Saves the user, replacing the row of the same id; true when a row was written. */
    public boolean saveUserLogin(User user) {
        try {
            Dao.CreateOrUpdateStatus status = userDao.createOrUpdate(user);
            return status.isCreated() || status.isUpdated();
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }
}
