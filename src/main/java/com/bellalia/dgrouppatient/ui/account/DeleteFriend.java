/*
 * Removes a friend and everything stored locally about them: the friend record, tags,
 * latest-message entries, chat history and session messages, then tells observers to refresh. A
 * single shared instance is kept, and each getInstance call overwrites its context and target
 * user, so deleteFriend acts on whichever user was set last. createMessage builds a chat message
 * from the logged-in user addressed to that target.
 */
package com.bellalia.dgrouppatient.ui.account;

import android.content.Context;
import android.content.ServiceConnection;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.db.UserTagDao;
import com.bellalia.im.db.ChatMsgDao;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.db.LatestMsgDao;
import com.bellalia.im.db.LatestMsgEntityDao;
import com.bellalia.im.db.dao.SessionMessageDBDao;
import com.bellalia.im.entity.ChatMsgEntity;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.model.ObserverManager;

import java.util.UUID;

public class DeleteFriend {
    private static DeleteFriend deleteFriend;
    public Context mContext;
    private String toUserId;
    private String mLoginUserId;
    private ServiceConnection mConnection;
    private ChatMsgEntity authMsg;

    private boolean bind;

    /**
     * Reads the logged-in user from the application object, so the instance must be created after
     * login.
     */
    public DeleteFriend() {
        mLoginUserId = DApplication.getUniqueInstance().mLoginUser.getUserId();
    }

    /**
     * Lazily creates the shared instance and points it at the new context and target user on every
     * call.
     */
    public static DeleteFriend getInstance(Context context, String toUserId) {
        if (deleteFriend == null) {
            deleteFriend = new DeleteFriend();
        }
        deleteFriend.mContext = context;
        deleteFriend.toUserId = toUserId;
        return deleteFriend;
    }

    public void deleteFriend() {
        FriendDao.getInstance().getFriend(mLoginUserId, toUserId);
        // 使用当前保存的登录用户id删除相关数据
        mLoginUserId = UserSp.getInstance(mContext).getUserId("");
        FriendDao.getInstance().deleteFriend(mLoginUserId, toUserId);
        UserTagDao.getInstance().deleteByUserId(toUserId);
        LatestMsgDao.getInstance().deleteByUserid(toUserId);
        ChatMsgDao.getInstance().deleteMsgRecord(toUserId,
                mLoginUserId, mContext);
        // Integer.valueOf needs a numeric toUserId and throws NumberFormatException otherwise, by
        // which point the earlier deletes have already run.
        LatestMsgEntityDao.getInstance().deleteLatestMsgEntity(Integer.valueOf(toUserId));
        SessionMessageDBDao.getInstance().deleteByUserId(toUserId);
        ObserverManager.getInstance().notifyNewMsg(null, true);
    }

    /**
     * Takes the sender from the login id and the stored name, and the receiver from the friend.
     * Sets type 12, status 3 and isapply "0", and gives the message a random 32-character hex id
     * made from a UUID with its hyphens removed.
     */
    protected ChatMsgEntity createMessage(Friend friend) {
        ChatMsgEntity msg = new ChatMsgEntity();
        msg.setFromUserId(mLoginUserId);
        msg.setToUserId(toUserId);
        msg.setStrFromType(1);
        msg.setStrToType(friend.getUserType());
        msg.setMsgType(12);
        String msgId = UUID.randomUUID().toString().replaceAll("-", "");
        msg.setMsgId(msgId);
        msg.setFromUserName(UserSp.getInstance(mContext).getName(""));
        msg.setToUserName(friend.getName());
        msg.setTimeSend(TimeUtils.getCurrentTime());
        msg.setPresenceStatus(3);
        msg.setIsapply("0");
        return msg;
    }
}
