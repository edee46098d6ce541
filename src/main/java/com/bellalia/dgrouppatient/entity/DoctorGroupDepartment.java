/*
 * Groups a department's id and name with the list of its doctors; unlike DoctorGroup and
 * DoctorGroupDoctor it is not Serializable, so it cannot go into a Bundle as one Serializable
 * object.
 */
package com.bellalia.dgrouppatient.entity;

import java.util.List;

/**
 * A department of a doctor group with its doctors.
 */
public class DoctorGroupDepartment {

    private String id;
    private String deptName;
    private List<DoctorGroupDoctor> groupDoctorInfoLists;
    private String showTitle;
    private String showMore;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public List<DoctorGroupDoctor> getGroupDoctorInfoLists() {
        return groupDoctorInfoLists;
    }

    public void setGroupDoctorInfoLists(List<DoctorGroupDoctor> groupDoctorInfoLists) {
        // The list is stored as passed and the getter hands back that same list, so a change made
        // through either side shows in both.
        this.groupDoctorInfoLists = groupDoctorInfoLists;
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
