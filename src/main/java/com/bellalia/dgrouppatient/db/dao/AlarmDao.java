package com.bellalia.dgrouppatient.db.dao;

import com.bellalia.dgrouppatient.DApplication;

/**
 * The app's name for the drug reminder Alarm table; it hands on to the medicine library's
 * {@link com.bellalia.mediecinelibraryrealize.entity.AlarmDao}, which keeps that table.
 */
public class AlarmDao {

    public static com.bellalia.mediecinelibraryrealize.entity.AlarmDao getInstance() {
        return com.bellalia.mediecinelibraryrealize.entity.AlarmDao.getInstance(DApplication.getUniqueInstance());
    }
}
