/*
 * Holds one care-plan doctor as plain fields with getters and setters and no logic. The field
 * names are spelled as they are, so accessor names follow that spelling.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * A doctor who takes part in a care plan.
 */
public class DoctoreRatios extends BaseModel {

    /**
     * The doctor's user id as text.
     */
    private String userId;
    private String doctoreName;
    private String doctorePic;
    private String title;
    private String departments;
    /**
     * Plain int, 0 until set; this class gives it no meaning of its own.
     */
    private int groupType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDoctoreName() {
        return doctoreName;
    }

    public void setDoctoreName(String doctoreName) {
        this.doctoreName = doctoreName;
    }

    public String getDoctorePic() {
        return doctorePic;
    }

    public void setDoctorePic(String doctorePic) {
        this.doctorePic = doctorePic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDepartments() {
        return departments;
    }

    public void setDepartments(String departments) {
        this.departments = departments;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }
}
