/*
 * Holds, for the whole process, the friend whose chat is currently open, plus a flag saying
 * whether a chat is active. The single instance is created lazily by getInstance(). putFriend()
 * stores a friend and raises the flag, and clear() drops the friend and lowers the flag.
 */
package com.bellalia.im.httppolling.cache;

import android.content.Context;

import com.bellalia.im.entity.Friend;

public class CurrentChatFriendCache {

    private static volatile CurrentChatFriendCache instance = null;

    private CurrentChatFriendCache() {

    }

    /**
     * The instance is volatile and checked twice, so only the first caller that finds it null
     * builds it under the class lock.
     */
    public static CurrentChatFriendCache getInstance() {
        if (instance == null) {
            synchronized (CurrentChatFriendCache.class) {
                if (instance == null) {
                    instance = new CurrentChatFriendCache();
                }
            }
        }

        return instance;
    }

    private Context context = null;

    public void init(Context context) {
        this.context = context;
    }

    private Friend friend = null;

    private boolean isChating = false;

    /**
     * The flag is set to true even when a null friend is passed.
     */
    public void putFriend(Friend friend) {
        this.friend = friend;
        isChating = true;
    }

    public Friend getFriend() {
        return friend;
    }

    public boolean isChating() {
        return isChating;
    }

    public void clear() {
        friend = null;
        isChating = false;
    }


}
