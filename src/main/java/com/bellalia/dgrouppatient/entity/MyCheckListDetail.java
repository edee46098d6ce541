/*
 * Extends the list's check bill with a status code and a nested CheckBusInfo order, so every
 * MyCheckList field is read from the same object; like its parent it is not Serializable, and
 * CheckBusInfo is a static nested class, so it holds no reference to the bill around it.
 */
package com.bellalia.dgrouppatient.entity;

/**
 * A check bill as its detail gives it: the bill of the list, with its status (1-4) and the check-bus
 * order bought with it.
 */
public class MyCheckListDetail extends MyCheckList {

    /**
     * The int starts at 0, outside 1 to 4, so a 0 here means the status was never set.
     */
    private int checkBillStatus;
    /**
     * Null until set, so a bill without an order reads null here.
     */
    private CheckBusInfo checkBusInfo;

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
        /**
         * productPrice and orderTime are text, unlike the bill's long price and createTime, so the
         * two forms are compared only after one is converted.
         */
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
