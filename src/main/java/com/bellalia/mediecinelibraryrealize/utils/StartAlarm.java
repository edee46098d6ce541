package com.bellalia.mediecinelibraryrealize.utils;

import android.content.Context;

import com.bellalia.mediecinelibraryrealize.entity.AlarmBusiness;
import com.bellalia.mediecinelibraryrealize.entity.AlarmDao;

/**
 * Arms the stored drug reminder alarms again, e.g. after the device has booted and the system
 * has forgotten them.
 */
public class StartAlarm {

    public static void startAlarmAgain(Context context) {
        AlarmBusiness.setAlarms(context, AlarmDao.getInstance(context).queryAll());
    }
}
