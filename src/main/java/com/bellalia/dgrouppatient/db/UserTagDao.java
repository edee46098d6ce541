/*
 * Wraps an ORMLite Dao for UserTag rows, keyed by String, behind one shared instance. The
 * constructor gets SQLiteHelper through OpenHelperManager using the application object and builds
 * the Dao from its connection source; finalize releases that helper. The methods filter on the
 * userId, userType and tagName columns. Each catches SQLException and prints it, so failures show
 * up as null lists, null sets, false or a skipped write rather than as exceptions.
 */
package com.bellalia.dgrouppatient.db;

import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.entity.UserTag;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserTagDao {
    private static UserTagDao instance = null;
    public Dao<UserTag, String> userTagDao;

    public static final UserTagDao getInstance() {
        if (instance == null) {
            synchronized (UserTagDao.class) {
                if (instance == null) {
                    instance = new UserTagDao();
                }
            }
        }
        return instance;
    }

    private UserTagDao() {
        try {
            // OpenHelperManager counts this acquisition; the matching release happens in finalize.
            OrmLiteSqliteOpenHelper helper = OpenHelperManager.getHelper(DApplication.getUniqueInstance(), SQLiteHelper.class);
            userTagDao = DaoManager.createDao(helper.getConnectionSource(), UserTag.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when ORMLite reports an insert or an update of the row with this id. Returns
     * false when neither happened or the call threw.
     */
    public boolean createOrUpdateUserTagDao(UserTag userTag) {
        boolean suf = false;
        try {
            Dao.CreateOrUpdateStatus createOrUpdateStatus = userTagDao.createOrUpdate(userTag);
            if (createOrUpdateStatus.isCreated() || createOrUpdateStatus.isUpdated()) {
                suf = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return suf;
    }


    public void createUserTagDao(UserTag userTag) {
        try {
            userTagDao.create(userTag);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns all rows whose userType equals the argument, an empty list when none match, or null
     * after a SQLException.
     */
    public List<UserTag> getUserTagByUserType(int userType) {
        List<UserTag> existUserTag = null;
        try {
            PreparedQuery<UserTag> preparedQuery = userTagDao.queryBuilder().where().eq("userType", userType).prepare();
            existUserTag = userTagDao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return existUserTag;
    }

    public List<UserTag> getUserTag(String uid) {
        List<UserTag> existUserTag = null;
        try {
            PreparedQuery<UserTag> preparedQuery = userTagDao.queryBuilder().where().eq("userId", uid).prepare();
            existUserTag = userTagDao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return existUserTag;

    }

    /**
     * Collects tag names into a HashSet, so duplicates collapse: rows named a, a, b give {a, b}. A
     * user with no rows gets an empty set and a query failure gets null, so callers can tell the
     * two apart.
     */
    public Set<String> getOneUserTags(String uid) {
        Set<String> tagNames = null;
        try {
            tagNames = new HashSet<String>();
            PreparedQuery<UserTag> preparedQuery = userTagDao.queryBuilder().where().eq("userId", uid).prepare();
            List<UserTag> existUserTag = userTagDao.query(preparedQuery);
            for (UserTag userTag : existUserTag) {
                tagNames.add(userTag.getTagName());
            }

        } catch (SQLException e) {
            e.printStackTrace();
            // Discards any partly filled set, so a failed query never returns a partial result.
            tagNames = null;
        }

        return tagNames;

    }

    /**
     * Both conditions must hold: tagName equals tname and userType equals utype.
     */
    public List<UserTag> getByTnameUtype(String tname, int utype) {
        List<UserTag> existUserTag = null;
        try {
            PreparedQuery<UserTag> preparedQuery = userTagDao.queryBuilder().where().eq("tagName", tname).and().eq("userType", utype).prepare();
            existUserTag = userTagDao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return existUserTag;

    }

    public List<UserTag> getByTagName(String tagName) {
        List<UserTag> existUserTag = null;
        try {
            existUserTag = userTagDao.queryForEq("tagName", tagName);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return existUserTag;


    }

    public void deleteByUidTname(String uid, String tname) {
        try {
            // Matching rows are read first and then deleted together as a collection.
            PreparedQuery<UserTag> preparedQuery = userTagDao.queryBuilder().where().eq("tagName", tname).and().eq("userId", uid).prepare();
            List<UserTag> existUserTag = userTagDao.query(preparedQuery);
            userTagDao.delete(existUserTag);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void deleteByUserId(String uid) {
        try {
            List<UserTag> existUserTag = userTagDao.queryForEq("userId", uid);
            if (existUserTag != null) {
                userTagDao.delete(existUserTag);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteByUserType(int utype) {
        try {
            List<UserTag> existUserTag = userTagDao.queryForEq("userType", utype);
            userTagDao.delete(existUserTag);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void updateByUserId(UserTag userTag) {
        try {
            // ORMLite update writes every column of the row whose id matches the id field of
            // userTag.
            userTagDao.update(userTag);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void deleteAll() {
        try {
            // Loads every row into memory before deleting them together.
            List<UserTag> existUserTag = userTagDao.queryForAll();
            userTagDao.delete(existUserTag);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        OpenHelperManager.releaseHelper();
    }
}
