/*
 * Collects what a log in, auto log in or register answer may carry: the user, ids, names, tokens
 * and the LoginAuto state; fields are only stored and returned, so any that are never set stay
 * null or 0.
 */
package com.bellalia.dgrouppatient.entity;

/**
 * The data of a log in, auto log in or register answer.
 */
public class LoginRegisterResult {

    /**
     * user and the top-level userId and name are filled apart; nothing here keeps them in step.
     */
    private User user;
    private String userId;
    private String nickName;
    private String name;
    private String access_token;
    /** Seconds the token stays valid. */
    private long expires_in;
    private String patientId;
    private String _tk;
    /**
     * login is null unless set, so a caller checks it before reading tokenExists or serialStatus.
     */
    private LoginAuto login;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * Given the seconds unit, an expiry on the millisecond clock is now plus getExpires_in() *
     * 1000, so 7200 adds 7200000 ms.
     */
    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String get_tk() {
        return _tk;
    }

    public void set_tk(String _tk) {
        this._tk = _tk;
    }

    public LoginAuto getLogin() {
        return login;
    }

    public void setLogin(LoginAuto login) {
        this.login = login;
    }
}
