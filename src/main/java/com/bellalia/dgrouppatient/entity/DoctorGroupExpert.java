package com.bellalia.dgrouppatient.entity;

import java.io.Serializable;

/**
 * An expert found by the doctor group search: profile, rates, price and which services are open ("1" = open).
 */
public class DoctorGroupExpert implements Serializable {

    private String doctorId;
    private String doctorName;
    private String doctorPath;
    private String doctorTitle;
    private String doctorDept;
    private String doctorSkill;
    private String hospital;
    private String doctorCureNum;
    private String goodRate;
    private String price;
    private String is3A;
    private String myDoctor;
    private String textOpen;
    private String phoneOpen;
    private String careOpen;
    private String clinicOpen;
    private String consultationOpen;
    private String showTitle;
    private String showMore;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorPath() {
        return doctorPath;
    }

    public void setDoctorPath(String doctorPath) {
        this.doctorPath = doctorPath;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public String getDoctorDept() {
        return doctorDept;
    }

    public void setDoctorDept(String doctorDept) {
        this.doctorDept = doctorDept;
    }

    public String getDoctorSkill() {
        return doctorSkill;
    }

    public void setDoctorSkill(String doctorSkill) {
        this.doctorSkill = doctorSkill;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDoctorCureNum() {
        return doctorCureNum;
    }

    public void setDoctorCureNum(String doctorCureNum) {
        this.doctorCureNum = doctorCureNum;
    }

    public String getGoodRate() {
        return goodRate;
    }

    public void setGoodRate(String goodRate) {
        this.goodRate = goodRate;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIs3A() {
        return is3A;
    }

    public void setIs3A(String is3A) {
        this.is3A = is3A;
    }

    public String getMyDoctor() {
        return myDoctor;
    }

    public void setMyDoctor(String myDoctor) {
        this.myDoctor = myDoctor;
    }

    public String getTextOpen() {
        return textOpen;
    }

    public void setTextOpen(String textOpen) {
        this.textOpen = textOpen;
    }

    public String getPhoneOpen() {
        return phoneOpen;
    }

    public void setPhoneOpen(String phoneOpen) {
        this.phoneOpen = phoneOpen;
    }

    public String getCareOpen() {
        return careOpen;
    }

    public void setCareOpen(String careOpen) {
        this.careOpen = careOpen;
    }

    public String getClinicOpen() {
        return clinicOpen;
    }

    public void setClinicOpen(String clinicOpen) {
        this.clinicOpen = clinicOpen;
    }

    public String getConsultationOpen() {
        return consultationOpen;
    }

    public void setConsultationOpen(String consultationOpen) {
        this.consultationOpen = consultationOpen;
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
