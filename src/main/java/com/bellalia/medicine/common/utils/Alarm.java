package com.bellalia.medicine.common.utils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One daily alarm of a drug reminder: its slot (number 0-3), the time it rings and how often it has rung.
 */
@DatabaseTable
public class Alarm implements Serializable {

    @DatabaseField(id = true)
    public int _id;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    public DrugRemind drugRemind;

    @DatabaseField
    public int number;

    /** The picked time as its position in the reminder screen's time list (0 is none). */
    @DatabaseField
    public int index;

    @DatabaseField
    public int hour;

    @DatabaseField
    public int minute;

    /** When it rings next, in milliseconds. */
    @DatabaseField
    public long ringTime;

    /** How many times it has rung. */
    @DatabaseField
    public int times;

    /** When the drug was last taken, in milliseconds (0 is never). */
    @DatabaseField
    public long eat;

    /** 1 when the ring interval was set by hand, 0 otherwise. */
    @DatabaseField
    public int isStep;

    /** A copy whose reminder is copied too, so that changing one leaves the other. */
    public Alarm deepCopy() {
        Alarm copy = new Alarm();
        copy._id = _id;
        copy.number = number;
        copy.index = index;
        copy.hour = hour;
        copy.minute = minute;
        copy.ringTime = ringTime;
        copy.times = times;
        copy.eat = eat;
        copy.isStep = isStep;
        if (drugRemind != null) {
            DrugRemind remind = new DrugRemind();
            remind._id = drugRemind._id;
            remind.ownerUserId = drugRemind.ownerUserId;
            remind.drugName = drugRemind.drugName;
            remind.patientName = drugRemind.patientName;
            remind.soundIndex = drugRemind.soundIndex;
            remind.soundName = drugRemind.soundName;
            remind.soundDesc = drugRemind.soundDesc;
            remind.repeatPeriodIndex = drugRemind.repeatPeriodIndex;
            remind.repeatDayIndex = drugRemind.repeatDayIndex;
            remind.createTime = drugRemind.createTime;
            remind.begindata = drugRemind.begindata;
            remind.isRemind = drugRemind.isRemind;
            copy.drugRemind = remind;
        }
        return copy;
    }
}
