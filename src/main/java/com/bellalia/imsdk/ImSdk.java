package com.bellalia.imsdk;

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

    public static synchronized ImSdk getInstance() {
        if (instance == null) {
            instance = new ImSdk();
        }
        return instance;
    }

    public void changeIp(String ip) {
        this.ip = ip;
    }

    public void initUser(String accessToken, String userId, String name, String nickname, String headPic) {
        this.accessToken = accessToken;
        this.userId = userId;
        this.name = name;
        this.nickname = nickname;
        this.headPic = headPic;
    }

    /** Ends the user's IM session. */
    public void logout() {
        initUser(null, null, null, null, null);
    }
}
