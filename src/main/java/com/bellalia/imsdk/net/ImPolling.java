package com.bellalia.imsdk.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.dao.ChatMessageDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.EventPL;
import com.bellalia.imsdk.service.ImSimpleUserInfoManager;
import com.bellalia.imsdk.utils.ImSpUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;

/**
 * Asks the IM server every few seconds for the conversations and messages that changed since the
 * last answer, stores them, and posts a {@link PolledEvent} naming the groups that changed; each event
 * the server passes on is posted as an {@link EventPL}.
 */
public class ImPolling {

    private static final long INTERVAL = 5000;
    private static final String KEY_CURSOR = "poll_ts_";

    private static ImPolling instance;
    /** Server clock minus local clock, in milliseconds. */
    private static long sServerTimeDiff;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            poll();
        }
    };
    private boolean mPaused;
    private boolean mRequesting;
    /** Counts the polls, so that an answer to one made before stop() is dropped. */
    private int mGeneration;
    /** The group whose chat is open: its messages are read at once and count as no unread ones. */
    private String mCurrentGroupId;

    /**
     * Posted on the EventBus after an answer changed the store.
     */
    public static class PolledEvent {
        public final Set<String> groupIds;
        /** The groups that got messages counted as unread. */
        public final Set<String> unreadGroupIds;

        PolledEvent(Set<String> groupIds, Set<String> unreadGroupIds) {
            this.groupIds = groupIds;
            this.unreadGroupIds = unreadGroupIds;
        }
    }

    public static synchronized ImPolling getInstance() {
        if (instance == null) {
            instance = new ImPolling();
        }
        return instance;
    }

    public static long getServerTimeDiff() {
        return sServerTimeDiff;
    }

    /** Polling goes on (the app is in front again). */
    public void onResume() {
        mPaused = false;
        pollImmediately();
    }

    /** Polling stops until onResume. */
    public void onPause() {
        mPaused = true;
        mHandler.removeCallbacks(mPollTask);
    }

    /** Polls now instead of at the next turn. */
    public void pollImmediately() {
        mHandler.removeCallbacks(mPollTask);
        poll();
    }

    /** Stops polling (the user logs out, or another logs in); an answer still on its way is dropped. */
    public void stop() {
        mHandler.removeCallbacks(mPollTask);
        mGeneration++;
        mRequesting = false;
        mCurrentGroupId = null;
    }

    public void setCurrentGroupId(String groupId) {
        mCurrentGroupId = groupId;
    }

    private void poll() {
        final ImSdk sdk = ImSdk.getInstance();
        if (mPaused || mRequesting || sdk.context == null || sdk.userId == null) {
            return;
        }
        mRequesting = true;
        final int generation = ++mGeneration;
        final String userId = sdk.userId;
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", sdk.accessToken);
        params.put("userId", userId);
        params.put("ts", String.valueOf(ImSpUtils.spCommon().getLong(KEY_CURSOR + userId, 0)));
        ImHttp.post(PollingURLs.poll, params, new ImHttp.Callback() {
            @Override
            public void onAnswer(JSONObject answer) {
                if (generation != mGeneration) {
                    return;
                }
                mRequesting = false;
                if (answer != null && answer.getIntValue("resultCode") == 1 && answer.getJSONObject("data") != null) {
                    store(answer.getJSONObject("data"), userId);
                }
                if (!mPaused) {
                    mHandler.postDelayed(mPollTask, INTERVAL);
                }
            }
        });
    }

    private void store(JSONObject data, String userId) {
        long ts = data.getLongValue("ts");
        sServerTimeDiff = ts - System.currentTimeMillis();
        ChatGroupDao groupDao = new ChatGroupDao(null, userId);
        ChatMessageDao msgDao = new ChatMessageDao(null, userId);
        Set<String> changed = new HashSet<String>();
        Set<String> unread = new HashSet<String>();

        List<ChatGroupPo> groups = JSON.parseArray(data.getString("groups"), ChatGroupPo.class);
        if (groups != null) {
            for (ChatGroupPo group : groups) {
                groupDao.saveGroup(group);
                changed.add(group.groupId);
            }
        }
        List<ChatMessagePo> msgs = JSON.parseArray(data.getString("msgList"), ChatMessagePo.class);
        if (msgs != null) {
            for (ChatMessagePo msg : msgs) {
                boolean mine = userId.equals(msg.fromUserId);
                if (storeMessage(msgDao, msg, mine)) {
                    boolean isUnread = !mine && !msg.groupId.equals(mCurrentGroupId);
                    groupDao.onMessage(msg, isUnread);
                    if (isUnread) {
                        unread.add(msg.groupId);
                    }
                }
                changed.add(msg.groupId);
            }
        }
        List<EventPL> events = JSON.parseArray(data.getString("events"), EventPL.class);
        if (events != null) {
            for (EventPL event : events) {
                EventBus.getDefault().post(event);
            }
        }
        ImSpUtils.spCommon().edit().putLong(KEY_CURSOR + userId, ts).apply();
        if (!changed.isEmpty()) {
            EventBus.getDefault().post(new PolledEvent(changed, unread));
        }
        if (groups != null && !groups.isEmpty()) {
            ImSimpleUserInfoManager.getInstance().notifyUserChange();
        }
    }

    /** Stores a message the server gave; false when it was stored already (e.g. one this device sent). */
    private boolean storeMessage(ChatMessageDao msgDao, ChatMessagePo msg, boolean mine) {
        if (msg.msgId != null && msgDao.queryForMsgId(msg.msgId) != null) {
            return false;
        }
        if (msg.clientMsgId != null) {
            ChatMessagePo local = msgDao.queryForClientMsgId(msg.clientMsgId);
            if (local != null) {
                local.msgId = msg.msgId;
                local.ts = msg.ts;
                local.requestState = ChatMessagePo.STATE_SENT;
                msgDao.save(local);
                return false;
            }
        } else {
            msg.clientMsgId = msg.msgId;
        }
        msg.requestState = mine ? ChatMessagePo.STATE_SENT : ChatMessagePo.STATE_NONE;
        msgDao.save(msg);
        return true;
    }
}
