package com.bellalia.dgrouppatient.http.bean;

/**
 * How long a drug is taken: a number of units, and the text to show.
 */
public class Period extends BaseModel {

    private String number;
    private String text;
    private String unit;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
