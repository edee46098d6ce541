/*
 * Keeps the logged-in user's details and tokens in the CommonSp store named login_user_info, one
 * key per field, shared through a single instance. Every getter forwards the caller's default to
 * CommonSp, and every setter writes one key. clearUserInfo resets the session. It moves the
 * current telephone into the history key, blanks the avatar, credentials and tokens, and raises
 * the update flag. User id, name, type, patient id and the other settings stay stored.
 */
package com.bellalia.dgrouppatient.db;

import android.content.Context;

/**
 * 登陆的用户信息与Session
 */
public class UserSp extends CommonSp {

    // 当前登录用户的ID
    public static final String KEY_USER_ID = "user_id";

    // 登陆用户的手机
    public static final String KEY_TELEPHONE = "telephone";

    // 是否登陆成功后第一次启动应用
    private static final String KEY_UPDATE = "update";

    /** 最后一次登陆的电话 */
    public static final String KEY_HISTORY_TEL = "history_tel";
    /** 最后一次登陆的IP */
    public static final String KEY_HISTORY_IP = "history_ip";
    /**
     * Used as a prefix with no separator: getPolling_timestamp("1", d) reads key
     * business_polling_timestamp1, so each type keeps its own timestamp.
     */
    public static final String key_business_polling_timestamp = "business_polling_timestamp";
    private static final String SP_NAME = "login_user_info";
    public static final String key_user_avatar = "key_user_avatar";


    private static UserSp instance;

    /**
     * The first caller's context creates the instance; later calls return it unchanged.
     */
    public static final UserSp getInstance(Context context) {
        if (instance == null) {
            synchronized (UserSp.class) {
                if (instance == null) {
                    instance = new UserSp(context);
                }
            }
        }
        return instance;
    }


    /**
     * Private, so every caller goes through getInstance and shares the one store.
     */
    private UserSp(Context context) {
        super(context, SP_NAME);
    }

    public static final String KEY_INSERT_CONTACT = "key_insert_contact";
    public static final String KEY_NOTIFICATION_SOUND = "notification_sound";
    public static final String KEY_GID = "gid";
    public static final String KEY_USERTYPE = "user_type";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_NAME = "user_name";
    public static final String KEY_REGID = "regId";
    public static final String KEY_PATIENT_ID = "patient_id";
    public static final String KEY_TK = "_tk";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";

    public String getInsertContact(String defaultValue) {
        return getValue(KEY_INSERT_CONTACT, defaultValue);
    }

    public void setInsertContact(String value) {
        setValue(KEY_INSERT_CONTACT, value);
    }

    public String getNotification_Sound(String defaultValue) {
        return getValue(KEY_NOTIFICATION_SOUND, defaultValue);
    }

    /**
     * User type is kept as a string here; callers convert it if they need a number.
     */
    public String getUserType(String defaultValue) {
        return getValue(KEY_USERTYPE, defaultValue);
    }
    public void setUserType(String value) {
        setValue(KEY_USERTYPE, value);
    }



    public void setNotification_Sound(String value) {
        setValue(KEY_NOTIFICATION_SOUND, value);
    }

    public String getPolling_timestamp(String type, String defaultValue) {
        return getValue(key_business_polling_timestamp+type, defaultValue);
    }

    public void setPolling_timestamp(String type, String value) {
        setValue(key_business_polling_timestamp+type, value);
    }

    public String getPatient_Id(String defaultValue) {
        return getValue(KEY_PATIENT_ID, defaultValue);
    }

    public void setPatient_Id(String value) {
        setValue(KEY_PATIENT_ID, value);
    }

    /**
     * Besides direct setting, clearUserInfo fills this from the telephone key, so it holds the
     * number that was current at the last reset.
     */
    public String getHistory_Tel(String defaultValue) {
        return getValue(KEY_HISTORY_TEL, defaultValue);
    }

    public void setHistory_Tel(String value) {
        setValue(KEY_HISTORY_TEL, value);
    }

    public String getHistory_Ip(String defaultValue) {
        return getValue(KEY_HISTORY_IP, defaultValue);
    }

    public void setHistory_Ip(String value) {
        setValue(KEY_HISTORY_IP, value);
    }

    public String getUser_Avatar(String defaultValue) {
        return getValue(key_user_avatar, defaultValue);
    }



    public void setUser_Avatar(String value) {
        setValue(key_user_avatar, value);
    }

    public String getRegId(String defaultValue) {
        return getValue(KEY_REGID, defaultValue);
    }

    public void SetRegId(String value) {
        setValue(KEY_REGID, value);
    }

    public String getName(String defaultValue) {
        return getValue(KEY_NAME, defaultValue);
    }

    public void setName(String value) {
        setValue(KEY_NAME, value);
    }

    /**
     * 获取auth token（用于网络请求验证用户信息）
     */
    public String getAccessToken(String defaultValue) {
        return getValue(KEY_ACCESS_TOKEN, defaultValue);
    }

    /**
     * 保存auth token
     */
    public void setAccessToken(String value) {
        setValue(KEY_ACCESS_TOKEN, value);
    }

    /**
     * 获取token（用于进入病历夹验证用户信息）
     */
    public String get_tk(String defaultValue) {
        return getValue(KEY_TK, defaultValue);
    }

    /**
     * 保存token（用于进入病历夹验证用户信息）
     */
    public void set_tk(String value) {
        setValue(KEY_TK, value);
    }

    /**
     * 获取token过期时间
     */
    public long getExpiresIn(long defaultValue) {
        return getValue(KEY_EXPIRES_IN, defaultValue);
    }

    /**
     * 保存token过期时间
     */
    public void setExpiresIn(long value) {
        setValue(KEY_EXPIRES_IN, value);
    }

    /**
     * 保存用户密码
     */
    public void setPassword(String value) {
        setValue(KEY_PASSWORD, value);
    }

    /**
     * 获取用户密码
     */
    public String getPassword(String defaultValue) {
        return getValue(KEY_PASSWORD, defaultValue);
    }


    /**
     * Not touched by clearUserInfo, so the last user id stays readable after a reset.
     */
    public String getUserId(String defaultValue) {
        return getValue(KEY_USER_ID, defaultValue);
    }

    /**
     * 保存当前用户ID
     */
    public void setUserId(String value) {
        setValue(KEY_USER_ID, value);
    }

    public String getTelephone(String defaultValue) {
        return getValue(KEY_TELEPHONE, defaultValue);
    }

    public void setTelephone(String value) {
        setValue(KEY_TELEPHONE, value);
    }

    /**
     * Reads the flag that clearUserInfo sets to true; it stays true until setUpdate(false) is
     * called.
     */
    public boolean isUpdate(boolean defaultValue) {
        return getValue(KEY_UPDATE, defaultValue);
    }

    public void setUpdate(boolean value) {
        setValue(KEY_UPDATE, value);
    }

    public void clearUserInfo() {
        // Must run before setTelephone(""); otherwise the history key would receive the blank
        // value instead of the last number.
        setHistory_Tel(getTelephone(""));
        setTelephone("");
        // These keys are overwritten with empty values rather than removed.
        setUser_Avatar("");
        setPassword("");
        setAccessToken("");
        set_tk("");
        setExpiresIn(0);

        // Set true so that the next isUpdate call reports the reset.
        setUpdate(true);
    }

}
