/*
 * Keeps one LatestMsgEntity row per conversation of the logged-in user. A room conversation is
 * keyed by owner and room id, any other by owner and the partner's numeric user id.
 * updateLatestChatMessage reads or creates that row, copies the message onto it and saves it.
 * deleteByUserid removes a partner's row. The owner id is read anew on each call, and SQL errors
 * are printed and dropped.
 */
package com.bellalia.im.db;

import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.db.SQLiteHelper;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.im.entity.ChatMsgEntity;
import com.bellalia.im.entity.LatestMsgEntity;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.List;

/**
 * The latest message of each conversation of the logged-in user, one LatestMsgEntity row per
 * chat partner (or room), so that the conversation list shows without reading every message.
 */
@Deprecated
public class LatestMsgDao {

    /**
     * Created on the first getInstance call.
     */
    private static LatestMsgDao instance;

    /**
     * Set once in the constructor; it stays null if getting it threw.
     */
    public Dao<LatestMsgEntity, Integer> latestMsgDao;

    private LatestMsgDao() {
        try {
            latestMsgDao = SQLiteHelper.getHelper(DApplication.getUniqueInstance()).getLatestMsgDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static synchronized LatestMsgDao getInstance() {
        if (instance == null) {
            instance = new LatestMsgDao();
        }
        return instance;
    }

    private String getOwnerId() {
        return UserSp.getInstance(DApplication.getUniqueInstance()).getUserId("");
    }

    /**
     * Makes the message the latest one of its conversation: the partner is the receiver of a
     * message the user sent and the sender otherwise; a received unread message adds one to
     * the conversation's unread count.
     */
    public void updateLatestChatMessage(ChatMsgEntity msg) {
        String ownerId = getOwnerId();
        // Decides the direction of the message: it was sent by the user when the sender is the
        // owner.
        boolean mySend = ownerId.equals(msg.getFromUserId());
        try {
            LatestMsgEntity latest = null;
            List<LatestMsgEntity> rows;
            // A room flag of 1 marks a room message, which is looked up by room id instead of a
            // partner.
            if (msg.getRoomFlag() == 1) {
                rows = latestMsgDao.queryBuilder().where()
                        .eq("ownerId", new SelectArg(ownerId)).and()
                        .eq("roomid", new SelectArg(msg.getRoomId())).query();
            } else {
                // With owner 7, a message from 7 to 12 and one from 12 to 7 both give partner 12.
                // A non-numeric id makes parseInt throw NumberFormatException, which the
                // SQLException catch does not take.
                String partnerId = mySend ? msg.getToUserId() : msg.getFromUserId();
                rows = latestMsgDao.queryBuilder().where()
                        .eq("ownerId", new SelectArg(ownerId)).and()
                        .eq("userid", new SelectArg(Integer.parseInt(partnerId))).query();
            }
            // If several rows match, the first one is used.
            if (rows.size() > 0) {
                latest = rows.get(0);
            } else {
                // The key and the name are set only when the row is created; an existing row keeps
                // its name.
                latest = new LatestMsgEntity();
                latest.setOwnerId(ownerId);
                if (msg.getRoomFlag() == 1) {
                    latest.setRoomid(msg.getRoomId());
                    latest.setName(msg.getRoomName());
                } else if (mySend) {
                    latest.setUserid(Integer.parseInt(msg.getToUserId()));
                    latest.setName(msg.getToUserName());
                } else {
                    latest.setUserid(Integer.parseInt(msg.getFromUserId()));
                    latest.setName(msg.getFromUserName());
                }
            }
            // These fields are overwritten on every call without comparing times, so the row shows
            // whichever message was passed last.
            latest.setMsgcontent(msg.getMsgContent());
            latest.setTimesend(msg.getTimeSend());
            latest.setMsgid(msg.getMsgId());
            latest.setMsgtype(msg.getMsgType());
            latest.setPresencestatus(msg.getPresenceStatus());
            // Stored as 1 for a room and 2 for any other flag.
            latest.setRoomflag(msg.getRoomFlag() == 1 ? 1 : 2);
            latest.setFromtype(msg.getStrFromType());
            latest.setTotype(msg.getStrToType());
            // Copied only when the text is all digits, so "1" gives 1, while null or "" keeps the
            // row's earlier value.
            if (msg.getIsapply() != null && msg.getIsapply().matches("\\d+")) {
                latest.setIsapply(Integer.parseInt(msg.getIsapply()));
            }
            // Only received unread messages count: three unread messages from partner 12 give a
            // count of 3, and the user's own messages leave the count as it is.
            if (!mySend && msg.getMsgIsRead() == 0) {
                latest.setUnReadMsgCount(latest.getUnReadMsgCount() + 1);
                latest.setIsnewmsg(1);
            }
            // Inserts a new row or updates the row found above by its id.
            latestMsgDao.createOrUpdate(latest);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** Deletes the user's conversation with that partner. */
    public void deleteByUserid(String userId) {
        try {
            DeleteBuilder<LatestMsgEntity, Integer> builder = latestMsgDao.deleteBuilder();
            // Matches only the owner's row keyed by that partner's numeric id; parseInt fails the
            // same way as above on a non-numeric id.
            builder.where().eq("ownerId", new SelectArg(getOwnerId())).and()
                    .eq("userid", new SelectArg(Integer.parseInt(userId)));
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
