package com.bellalia.mediecinelibraryrealize.utils;

import android.text.TextUtils;

import com.bellalia.medicine.common.utils.Alarm;

public class AlarmUtil {


    public static int getId(Alarm alarm) {
        String repertoryId = "";
        if (alarm.drugRemind != null && !TextUtils.isEmpty(alarm.drugRemind.createTime + "")) {
            repertoryId += alarm.drugRemind.createTime + "";
        } else {
            repertoryId += System.currentTimeMillis() + "";
        }
        // Keep only the tail of long timestamps so the result fits in an int
        if (repertoryId.length() > 10) {
            // Example: 1234567890123 keeps "90123"; with index 4 the id becomes 901234.
            repertoryId = repertoryId.substring(8, repertoryId.length());
        }
        // Integer.parseInt throws NumberFormatException if the joined digits exceed int range.
        return Integer.parseInt(repertoryId + alarm.index);
    }


}
