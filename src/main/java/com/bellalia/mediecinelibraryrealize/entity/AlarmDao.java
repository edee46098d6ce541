package com.bellalia.mediecinelibraryrealize.entity;

import android.content.Context;

import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.medicine.common.utils.DrugRemind;
import com.bellalia.medicine.common.utils.MedicineApplication;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Alarm table of the drug reminders, reached through the DAO that the host application
 * gives the medicine library. A new alarm (id 0 or below) gets the next free id when stored.
 */
public class AlarmDao {

    private static AlarmDao instance;

    private Dao<Alarm, Integer> alarmDao;

    private AlarmDao(Context context) {
        alarmDao = MedicineApplication.getCallApplicationInterface().getInterfacedbAlarm();
    }

    public static synchronized AlarmDao getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmDao(context);
        }
        return instance;
    }

    /** The alarm with that id, or null. */
    public Alarm queryById(int id) throws SQLException {
        return alarmDao.queryForId(id);
    }

    /** The stored alarms of the same slot of the reminder created at the same time as the given alarm's. */
    public List<Alarm> queryByCreateTime(Alarm alarm) throws SQLException {
        Dao<DrugRemind, Integer> drugRemindDao = DaoManager.createDao(alarmDao.getConnectionSource(), DrugRemind.class);
        QueryBuilder<DrugRemind, Integer> reminds = drugRemindDao.queryBuilder();
        reminds.selectColumns("_id").where().eq("createTime", new SelectArg(alarm.drugRemind.createTime));
        QueryBuilder<Alarm, Integer> alarms = alarmDao.queryBuilder();
        alarms.where().in("drugRemind_id", reminds).and().eq("number", new SelectArg(alarm.number));
        return new ArrayList<Alarm>(alarms.query());
    }

    /** All stored alarms, or an empty list when the table can't be read. */
    public List<Alarm> queryAll() {
        try {
            return alarmDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<Alarm>();
        }
    }

    public void update(Alarm alarm) {
        try {
            alarmDao.update(alarm);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** Stores the alarm, giving a new alarm the next free id first. */
    public Dao.CreateOrUpdateStatus createOrUpdate(Alarm alarm) {
        try {
            if (alarm._id <= 0) {
                Alarm last = alarmDao.queryBuilder().orderBy("_id", false).queryForFirst();
                alarm._id = last == null ? 1 : last._id + 1;
            }
            return alarmDao.createOrUpdate(alarm);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void delete(List<Alarm> alarms) {
        try {
            alarmDao.delete(alarms);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
