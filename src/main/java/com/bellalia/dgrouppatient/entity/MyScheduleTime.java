package com.bellalia.dgrouppatient.entity;

import java.util.List;

/**
 * A day that has something on the schedule; the calendar marks the days of the list it holds.
 */
public class MyScheduleTime {

    private String scheduleTime;
    private List<MyScheduleTime> myScheduleTimes;

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public List<MyScheduleTime> getMyScheduleTimes() {
        return myScheduleTimes;
    }

    public void setMyScheduleTimes(List<MyScheduleTime> myScheduleTimes) {
        this.myScheduleTimes = myScheduleTimes;
    }
}
