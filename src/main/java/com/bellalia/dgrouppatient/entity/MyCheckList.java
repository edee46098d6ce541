/*
 * Holds one check bill of the patient's list with its MyCheckItem entries, and MyCheckListDetail
 * extends it with a status and an order. The fields are only stored and returned, and unlike
 * MyCheckItem this class is not Serializable, so it cannot be passed as one Serializable extra.
 */
package com.bellalia.dgrouppatient.entity;

import java.util.List;

/**
 * A check bill in the patient's list: who ordered it for whom, the order kind, price and items.
 */
public class MyCheckList {

    private String id;
    /**
     * orderType and packType are int codes whose values this class does not check; both read 0
     * until set.
     */
    private int orderType;
    private int packType;
    private String doctorName;
    private String hospitalName;
    /**
     * createTime and price are longs with no unit or currency fixed here; both default to 0.
     */
    private long createTime;
    private long price;
    /**
     * The item list is stored as passed and may be null, so callers test it before looping.
     */
    private List<MyCheckItem> checkItemList;
    private String patientName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getPackType() {
        return packType;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public List<MyCheckItem> getCheckItemList() {
        return checkItemList;
    }

    public void setCheckItemList(List<MyCheckItem> checkItemList) {
        this.checkItemList = checkItemList;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }
}
