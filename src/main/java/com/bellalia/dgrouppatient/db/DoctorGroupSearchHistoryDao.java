/*
 * Lazily created singleton ORMLite DAO for doctor-group search history, keyed by String and opened
 * through the app's SQLiteHelper. Entries are grouped by the ownerId column. Callers can save one
 * entry, list an owner's entries newest first by timeStamp, or delete all of them. SQL errors are
 * printed and then reported as false or null.
 */
package com.bellalia.dgrouppatient.db;

import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.entity.DoctorGroupSearchHistory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class DoctorGroupSearchHistoryDao {
	private static DoctorGroupSearchHistoryDao instance = null;
	
	public static final DoctorGroupSearchHistoryDao getInstance() {
		if (instance == null) {
			synchronized (DoctorGroupSearchHistoryDao.class) {
				if (instance == null) {
					instance = new DoctorGroupSearchHistoryDao();
				}
			}
		}
		return instance;
	}

	public com.j256.ormlite.dao.Dao<DoctorGroupSearchHistory, String> doctorGroupSearchHistoryDao;

	private DoctorGroupSearchHistoryDao() {
		try {
			OrmLiteSqliteOpenHelper helper = OpenHelperManager.getHelper(DApplication.getUniqueInstance(),
					SQLiteHelper.class);
			doctorGroupSearchHistoryDao = DaoManager.createDao(helper.getConnectionSource(),
					DoctorGroupSearchHistory.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when the entry was inserted or updated.
	 */
	public boolean createOrUpdateDoctorGroupSearchHistory(DoctorGroupSearchHistory doctorGroupSearchHistory) {
		boolean res = false;
		try {
			Dao.CreateOrUpdateStatus status = doctorGroupSearchHistoryDao.createOrUpdate(doctorGroupSearchHistory);
			if (status.isCreated() || status.isUpdated()) {
				res = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Sorted by timeStamp in descending order, so the most recent search comes first. Returns null
	 * when the query fails.
	 */
	public List<DoctorGroupSearchHistory> getAll(String ownerId){
		QueryBuilder<DoctorGroupSearchHistory, String> qBuilder = null;
		try {
			qBuilder = doctorGroupSearchHistoryDao.queryBuilder();
			if (qBuilder != null) {
				qBuilder.where().eq("ownerId", ownerId);
				qBuilder.orderBy("timeStamp", false);
				return qBuilder.query();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Loads every entry of the owner, then removes them all in one batch delete; nothing changes
	 * if either step throws SQLException.
	 */
	public void deleteAll(String ownerId){
		QueryBuilder<DoctorGroupSearchHistory, String> qBuilder = null;
		try {
			qBuilder = doctorGroupSearchHistoryDao.queryBuilder();
			List<DoctorGroupSearchHistory> doctorGroupSearchHistorys = qBuilder.where().eq("ownerId", ownerId).query();
			doctorGroupSearchHistoryDao.delete(doctorGroupSearchHistorys);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
}
