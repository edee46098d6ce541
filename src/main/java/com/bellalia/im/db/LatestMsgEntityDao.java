package com.bellalia.im.db;

/**
 * The friend screens' name for the latest message table; it hands on to {@link LatestMsgDao}.
 */
@Deprecated
public class LatestMsgEntityDao {

    private static LatestMsgEntityDao instance;

    public static synchronized LatestMsgEntityDao getInstance() {
        if (instance == null) {
            instance = new LatestMsgEntityDao();
        }
        return instance;
    }

    /** Deletes the user's conversation with the partner of that user id. */
    public void deleteLatestMsgEntity(Integer userId) {
        LatestMsgDao.getInstance().deleteByUserid(String.valueOf(userId));
    }
}
