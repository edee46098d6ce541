package com.bellalia.imsdk;

import android.content.Context;

import com.bellalia.imsdk.net.ImHttp;
import com.bellalia.imsdk.net.ImPolling;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.imsdk.service.ImSimpleUserInfoManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The IM library's session: which IM server to use and which user is logged in to it.
 */
public class ImSdk {

    private static ImSdk instance;

    /** The IM server's host; the IM API listens on port 8090 there. */
    public String ip;
    public String accessToken;
    public String userId;
    public String name;
    public String nickname;
    public String headPic;

    /**
     * The application context, kept from the first library class that is given a context (a chat
     * screen, a DAO); the local store and the polling need it.
     */
    public Context context;

    public static synchronized ImSdk getInstance() {
        if (instance == null) {
            instance = new ImSdk();
        }
        return instance;
    }

    /** Keeps the application context; once it is known, polling starts if a user is logged in. */
    public void init(Context context) {
        if (context != null && context.getApplicationContext() != this.context) {
            this.context = context.getApplicationContext();
            ImPolling.getInstance().pollImmediately();
        }
    }

    public void changeIp(String ip) {
        this.ip = ip;
        PollingURLs.setHost(ip);
    }

    public void initUser(String accessToken, String userId, String name, String nickname, String headPic) {
        this.accessToken = accessToken;
        this.userId = userId;
        this.name = name;
        this.nickname = nickname;
        this.headPic = headPic;
        ImPolling.getInstance().stop();
        if (userId != null) {
            ImPolling.getInstance().pollImmediately();
        }
    }

    /** Ends the user's IM session. */
    public void logout() {
        initUser(null, null, null, null, null);
    }

    /** The user's new avatar: shown at once in the chats, and told to the IM server. */
    public void changeAvatar(String url) {
        headPic = url;
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", accessToken);
        params.put("userId", userId);
        params.put("headPic", url);
        ImHttp.post(PollingURLs.changeAvatar, params, null);
        ImSimpleUserInfoManager.getInstance().notifyUserChange();
    }
}
