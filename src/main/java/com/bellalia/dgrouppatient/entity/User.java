package com.bellalia.dgrouppatient.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The logged-in user, kept locally so that the next start can log in again.
 */
@DatabaseTable
public class User implements Serializable {

    @DatabaseField(id = true)
    public String userId;

    @DatabaseField
    public String name;

    @DatabaseField
    public String nickname;

    @DatabaseField
    public String headPicFileName;

    @DatabaseField
    public int sex;

    @DatabaseField
    public int age;

    @DatabaseField
    public String area;

    @DatabaseField
    public String birthday;

    @DatabaseField
    public String telephone;

    @DatabaseField
    private String password;

    /** The doctor part of the record, sent for doctor users; not a column. */
    private Doctor doctor;

    private String doctorNum;

    /** The server-side settings, sent with the ringtone query; not a column. */
    private Settings settings;

    /** The user's app configuration, sent with the ringtone query; not a column. */
    private UserConfig userConfig;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public void setHeadPicFileName(String headPicFileName) {
        this.headPicFileName = headPicFileName;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getArea() {
        return area;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public String getDoctorNum() {
        return doctorNum;
    }

    public Settings getSettings() {
        return settings;
    }

    public UserConfig getUserConfig() {
        return userConfig;
    }

    /**
     * The user's app configuration: the file name of the chosen notification sound.
     */
    public static class UserConfig implements Serializable {

        private String remindVoice;

        public String getRemindVoice() {
            return remindVoice;
        }
    }
}
