package com.bellalia.medicine.common.utils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * A drug reminder: which drug for which patient, how it repeats, which sound rings, and its daily alarms.
 */
@DatabaseTable
public class DrugRemind implements Serializable {

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    public int _id;

    @DatabaseField
    public String ownerUserId;

    @DatabaseField
    public String drugName;

    @DatabaseField
    public String patientName;

    @DatabaseField
    public int soundIndex;

    @DatabaseField
    public String soundName;

    @DatabaseField
    public String soundDesc;

    @DatabaseField
    public int repeatPeriodIndex;

    @DatabaseField
    public int repeatDayIndex;

    @DatabaseField
    public long createTime;

    /** The day the reminder starts, in milliseconds; its days are counted from this one. */
    @DatabaseField
    public long begindata;

    /** Whether the reminder is switched on. */
    @DatabaseField
    public boolean isRemind = true;

    /** The reminder's alarms, read from the Alarm table; not a column. */
    public List<Alarm> alarms;
}
