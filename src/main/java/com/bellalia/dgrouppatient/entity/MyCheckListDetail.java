package com.bellalia.dgrouppatient.entity;

import java.util.List;

/**
 * A check bill with its items, its status (1-4) and the check-bus order bought with it.
 */
public class MyCheckListDetail {

    private int orderType;
    private int packType;
    private String doctorName;
    private String hospitalName;
    private long createTime;
    private long price;
    private List<MyCheckItem> checkItemList;
    private int checkBillStatus;
    private CheckBusInfo checkBusInfo;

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

    public int getCheckBillStatus() {
        return checkBillStatus;
    }

    public void setCheckBillStatus(int checkBillStatus) {
        this.checkBillStatus = checkBillStatus;
    }

    public CheckBusInfo getCheckBusInfo() {
        return checkBusInfo;
    }

    public void setCheckBusInfo(CheckBusInfo checkBusInfo) {
        this.checkBusInfo = checkBusInfo;
    }

    /**
     * The check-bus order bought with the bill.
     */
    public static class CheckBusInfo {

        private String orderId;
        private String productTitle;
        private String productPrice;
        private String orderTime;
        private String checkBusDesc;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getProductTitle() {
            return productTitle;
        }

        public void setProductTitle(String productTitle) {
            this.productTitle = productTitle;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public String getCheckBusDesc() {
            return checkBusDesc;
        }

        public void setCheckBusDesc(String checkBusDesc) {
            this.checkBusDesc = checkBusDesc;
        }
    }
}
