package com.bellalia.dgrouppatient.entity;

import java.io.Serializable;

/**
 * The doctor part of a user or friend record: number, title, hospital, department, skill and introduction.
 */
public class Doctor implements Serializable {

    private String doctorNum;
    private String title;
    private String hospital;
    private String departments;
    private String skill;
    private String introduction;

    public String getDoctorNum() {
        return doctorNum;
    }

    public String getTitle() {
        return title;
    }

    public String getHospital() {
        return hospital;
    }

    public String getDepartments() {
        return departments;
    }

    public String getSkill() {
        return skill;
    }

    public String getIntroduction() {
        return introduction;
    }
}
