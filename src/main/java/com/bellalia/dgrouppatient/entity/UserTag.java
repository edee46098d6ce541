package com.bellalia.dgrouppatient.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * One contact carrying one tag. The server sends a tag with all its userIds; the app stores a row per user.
 */
@DatabaseTable
public class UserTag {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    public String userId;

    @DatabaseField
    private int userType;

    @DatabaseField
    public String tagName;

    private List<String> userIds;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }
}
