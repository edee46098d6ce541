package com.bellalia.dgrouppatient.entity;

/**
 * One offline clinic slot of a doctor: weekday, period (morning, afternoon, evening), hospital, clinic type (1 common, 2 expert, 3 special) and price.
 */
public class OfflineInfo {

    private int week;
    private int period;
    private String hospital;
    private int clinicType;
    private int price;

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public int getClinicType() {
        return clinicType;
    }

    public void setClinicType(int clinicType) {
        this.clinicType = clinicType;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
