/*
 * Stores per-user version numbers for the friend tables in the CommonSp store named by SP_NAME, so
 * callers can tell whether a given user's table must be rebuilt. Each key is a fixed prefix joined
 * directly to the caller's value. For example, getFriendTableVersion("42") reads key friend_42,
 * passing 0 as the default.
 */
package com.bellalia.dgrouppatient.db;

import android.content.Context;

/**
 * 创建好友表标识等信息
 */
public class TableVersionSp extends CommonSp {

    private static final String KEY_FRIEND_TABLE = "friend_";
    private static final String KEY_FRIEND_DOCTOR_TABLE = "friend_doctor";
    private static final String KEY_FRIEND_PATIENT_TABLE = "friend_patient";
    private static final String SP_NAME = "table_version";

    private static TableVersionSp instance;

    /**
     * Built once from the first context passed; later calls return that instance and ignore their
     * context.
     */
    public static final TableVersionSp getInstance(Context context) {
        if (instance == null) {
            synchronized (TableVersionSp.class) {
                if (instance == null) {
                    instance = new TableVersionSp(context);
                }
            }
        }
        return instance;
    }


    private TableVersionSp(Context context) {
        super(context, SP_NAME);
    }

    /**
     * 获取朋友表版本号，针对不同用户是否需要重新建表
     */
    public int getFriendTableVersion(String value) {
        return getValue(KEY_FRIEND_TABLE + value, 0);
    }

    /**
     * Overwrites the version only for the key built from this value; entries for other values stay
     * as they were.
     */
    public void setFriendTableVersion(String value, int version) {
        setValue(KEY_FRIEND_TABLE + value, version);
    }

    /**
     * 获取Dr朋友表版本号，针对不同Dr用户是否需要重新建表
     */
    public int getFriendDoctorTableVersion(String value) {
        return getValue(KEY_FRIEND_DOCTOR_TABLE + value, 0);
    }

    public void setFriendDoctorTableVersion(String value, int version) {
        setValue(KEY_FRIEND_DOCTOR_TABLE + value, version);
    }

    /**
     * 获取patient 朋友表版本号，针对不同用户是否需要重新建表
     */
    public int getFriendPatientTableVersion(String value) {
        return getValue(KEY_FRIEND_PATIENT_TABLE + value, 0);
    }

    public void setFriendPatientTableVersion(String value, int version) {
        setValue(KEY_FRIEND_PATIENT_TABLE + value, version);
    }


}
