/*
 * Holds one drug of a plan as plain strings with getters and setters and no logic. Every part of
 * the dosing line is text, so a caller must parse any number before doing arithmetic with it.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * A drug of a plan as the app shows it: its name and a line saying how to take it.
 */
public class DrugResult extends BaseModel {

    private String drugId;
    /**
     * The underscore in the field name is kept in its accessor names, getGeneral_name and
     * setGeneral_name.
     */
    private String general_name;
    private String title;
    /**
     * Text only, null until set.
     */
    private String patients;
    /**
     * The method, period, quantity and times fields are stored separately; nothing here joins them
     * into one line.
     */
    private String method;
    private String period;
    private String quantity;
    /**
     * A count held as text: a value of "3" must be parsed before it can be used as a number.
     */
    private String times;

    public String getDrugId() {
        return drugId;
    }

    public void setDrugId(String drugId) {
        this.drugId = drugId;
    }

    public String getGeneral_name() {
        return general_name;
    }

    public void setGeneral_name(String general_name) {
        this.general_name = general_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPatients() {
        return patients;
    }

    public void setPatients(String patients) {
        this.patients = patients;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
