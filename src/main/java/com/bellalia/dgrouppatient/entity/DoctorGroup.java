/*
 * Carries one doctor group as plain text fields for list screens; every field is a String set and
 * read through its own accessor, with no checks or parsing, so the whole object can be passed as
 * Serializable.
 */
package com.bellalia.dgrouppatient.entity;

import java.io.Serializable;

/**
 * A doctor group in a list: name, certificate, counts, diseases and the optional section header shown above it.
 */
public class DoctorGroup implements Serializable {

    /**
     * No equals or hashCode is defined, so two objects with the same groupId still count as
     * different in lists and sets.
     */
    private String groupId;
    private String groupName;
    private String certPath;
    private String certStatus;
    /**
     * Counts are kept as text, so a caller parses cureNum and expertNum before any arithmetic, and
     * a value that is not a number makes Integer.parseInt throw.
     */
    private String cureNum;
    private String expertNum;
    private String introduction;
    private String disease;
    /**
     * showTitle and showMore sit beside the group's own fields and stay null until a caller fills
     * them.
     */
    private String showTitle;
    private String showMore;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCertPath() {
        return certPath;
    }

    public void setCertPath(String certPath) {
        this.certPath = certPath;
    }

    public String getCertStatus() {
        return certStatus;
    }

    public void setCertStatus(String certStatus) {
        this.certStatus = certStatus;
    }

    public String getCureNum() {
        return cureNum;
    }

    public void setCureNum(String cureNum) {
        this.cureNum = cureNum;
    }

    public String getExpertNum() {
        return expertNum;
    }

    public void setExpertNum(String expertNum) {
        this.expertNum = expertNum;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public String getShowMore() {
        return showMore;
    }

    public void setShowMore(String showMore) {
        this.showMore = showMore;
    }
}
