/*
 * One class covers two shapes of the schedule: a day with orderScheduleVo and onDutyScheduleVo,
 * and a list entry with dateStr and voList. Nothing links the pairs, so the fields of the shape
 * not in use stay null unless set. The nested types are static and hold only text and an int.
 */
package com.bellalia.dgrouppatient.entity;

import java.util.List;

/**
 * The schedule of one day: the orders and the duties, or in the list form the orders (voList) under a date.
 */
public class MySchedule {

    private List<OrderScheduleVo> orderScheduleVo;
    private List<OnDutyScheduleVo> onDutyScheduleVo;
    /**
     * dateStr is text set apart from the orders in voList; nothing checks that they share a date.
     */
    private String dateStr;
    /**
     * voList takes the same OrderScheduleVo type as orderScheduleVo, so code that shows one list's
     * items can show the other's.
     */
    private List<OrderScheduleVo> voList;

    public List<OrderScheduleVo> getOrderScheduleVo() {
        return orderScheduleVo;
    }

    public void setOrderScheduleVo(List<OrderScheduleVo> orderScheduleVo) {
        this.orderScheduleVo = orderScheduleVo;
    }

    public List<OnDutyScheduleVo> getOnDutyScheduleVo() {
        return onDutyScheduleVo;
    }

    public void setOnDutyScheduleVo(List<OnDutyScheduleVo> onDutyScheduleVo) {
        this.onDutyScheduleVo = onDutyScheduleVo;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public List<OrderScheduleVo> getVoList() {
        return voList;
    }

    public void setVoList(List<OrderScheduleVo> voList) {
        this.voList = voList;
    }

    /**
     * An order on the schedule; catagory holds the date header shown above the first order of a day.
     */
    public static class OrderScheduleVo {

        private String orderId;
        /**
         * scheduleTime is kept as text, here and in OnDutyScheduleVo, so no ordering by time
         * happens in this class.
         */
        private String scheduleTime;
        /**
         * scheduleType is an int code that reads 0 until set; this class gives its values no
         * meaning.
         */
        private int scheduleType;
        private String title;
        /**
         * price is text as given; no number or currency is parsed.
         */
        private String price;
        private String doctorName;
        /**
         * catagory stays null on any order it was not set on, so a list can test it for null to
         * decide where a header goes.
         */
        private String catagory;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getScheduleTime() {
            return scheduleTime;
        }

        public void setScheduleTime(String scheduleTime) {
            this.scheduleTime = scheduleTime;
        }

        public int getScheduleType() {
            return scheduleType;
        }

        public void setScheduleType(int scheduleType) {
            this.scheduleType = scheduleType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public String getCatagory() {
            return catagory;
        }

        public void setCatagory(String catagory) {
            this.catagory = catagory;
        }
    }
    /**
     * A doctor's duty on the schedule.
     */
    public static class OnDutyScheduleVo {

        /**
         * Duties carry no id or order fields, only time, name and hospital as text.
         */
        private String scheduleTime;
        private String offlineName;
        private String hospital;

        public String getScheduleTime() {
            return scheduleTime;
        }

        public void setScheduleTime(String scheduleTime) {
            this.scheduleTime = scheduleTime;
        }

        public String getOfflineName() {
            return offlineName;
        }

        public void setOfflineName(String offlineName) {
            this.offlineName = offlineName;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }
    }
}
