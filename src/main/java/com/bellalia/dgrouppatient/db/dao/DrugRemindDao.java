package com.bellalia.dgrouppatient.db.dao;

import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.db.SQLiteHelper;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.medicine.common.utils.DrugRemind;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The DrugRemind table. A reminder saved for the first time starts today, is switched on and
 * belongs to the logged-in user; saving it again keeps those values of the stored row.
 */
public class DrugRemindDao {

    private static DrugRemindDao instance;

    private Dao<DrugRemind, Integer> drugRemindDao;

    /** The same table, read as the reminder list's rows. */
    private Dao<com.bellalia.dgrouppatient.db.entity.DrugRemind, Integer> listDao;

    private Dao<Alarm, Integer> alarmDao;

    public static synchronized DrugRemindDao getInstance() {
        if (instance == null) {
            instance = new DrugRemindDao();
        }
        return instance;
    }

    private DrugRemindDao() {
        try {
            SQLiteHelper helper = OpenHelperManager.getHelper(DApplication.getUniqueInstance(), SQLiteHelper.class);
            drugRemindDao = DaoManager.createDao(helper.getConnectionSource(), DrugRemind.class);
            listDao = DaoManager.createDao(helper.getConnectionSource(), com.bellalia.dgrouppatient.db.entity.DrugRemind.class);
            alarmDao = DaoManager.createDao(helper.getConnectionSource(), Alarm.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** Stores the reminder and fills in its id, start, owner and switch; null when it could not be written. */
    public Dao.CreateOrUpdateStatus addOrUpdate(DrugRemind drugRemind) {
        try {
            DrugRemind stored = drugRemind._id == 0 ? null : drugRemindDao.queryForId(drugRemind._id);
            if (stored != null) {
                drugRemind.createTime = stored.createTime;
                drugRemind.begindata = stored.begindata;
                drugRemind.ownerUserId = stored.ownerUserId;
                drugRemind.isRemind = stored.isRemind;
            } else {
                long now = System.currentTimeMillis();
                drugRemind.createTime = now;
                drugRemind.begindata = now;
                drugRemind.ownerUserId = UserSp.getInstance(DApplication.getUniqueInstance()).getUserId("");
                drugRemind.isRemind = true;
            }
            return drugRemindDao.createOrUpdate(drugRemind);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The reminders of that user, oldest first, each with its alarms; empty when the table can't be read. */
    public List<com.bellalia.dgrouppatient.db.entity.DrugRemind> queryByOwner(String ownerUserId) {
        try {
            List<com.bellalia.dgrouppatient.db.entity.DrugRemind> reminds = listDao.queryBuilder().orderBy("createTime", true)
                    .where().eq("ownerUserId", new SelectArg(ownerUserId)).query();
            for (DrugRemind remind : reminds) {
                remind.alarms = alarmDao.queryBuilder().orderBy("number", true)
                        .where().eq("drugRemind_id", new SelectArg(remind._id)).query();
            }
            return reminds;
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<com.bellalia.dgrouppatient.db.entity.DrugRemind>();
        }
    }
}
