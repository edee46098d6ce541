/*
 * Lazily created singleton ORMLite DAO for the AllTag table, keyed by String and opened through
 * the app's SQLiteHelper. It saves tags, looks up or deletes them by the tagName column, and
 * collects every tag name into a set. SQL errors are printed and then reported as false, null or
 * no change. Finalization releases the helper taken in the constructor.
 */
package com.bellalia.dgrouppatient.db;

import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.entity.AllTag;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AllTagDao {

	private static AllTagDao instance = null;
	
	/**
	 * Double-checked locking, so the constructor and its database setup run at most once.
	 */
	public static final AllTagDao getInstance() {
		if (instance == null) {
			synchronized (AllTagDao.class) {
				if (instance == null) {
					instance = new AllTagDao();
				}
			}
		}
		return instance;
	}

	/**
	 * Stays null if createDao throws in the constructor.
	 */
	public Dao<AllTag, String> AllTagDao;

	private AllTagDao() {
		try {
			OrmLiteSqliteOpenHelper helper = OpenHelperManager.getHelper(DApplication.getUniqueInstance(), SQLiteHelper.class);
			AllTagDao = DaoManager.createDao(helper.getConnectionSource(), AllTag.class);
		} catch (SQLException e) {
			e.printStackTrace();
		} 
	}

	/**
	 * Returns true when the row was either inserted or updated.
	 */
	public boolean createOrUpdateAllTag(AllTag AllTag) {
		boolean res = false;
		try {
			Dao.CreateOrUpdateStatus status = AllTagDao.createOrUpdate(AllTag);
			if (status.isCreated() || status.isUpdated()) {
				res = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return res;

	}


	/**
	 * Returns the first row whose tagName equals the argument, or null when there is none or the
	 * query fails.
	 */
	public AllTag getAllTag(String tagName){
		AllTag allTag = null;
		try {
			PreparedQuery<AllTag> preparedQuery = AllTagDao.queryBuilder().where().eq("tagName", tagName).prepare();
			allTag = AllTagDao.queryForFirst(preparedQuery);
			return allTag;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return allTag;
		
	}

	/**
	 * An empty table gives an empty set, and a SQL error gives null. Repeated tag names collapse
	 * into one entry.
	 */
	public Set<String> getAllTagBySet() {
		Set<String> allDrugSet = null;
		try {
			allDrugSet = new HashSet<String>();
			List<AllTag> list = AllTagDao.queryForAll();
			for (AllTag allTag : list) {
				String tagName = allTag.getTagName();
				allDrugSet.add(tagName);
			}
		} catch (SQLException e) {

			e.printStackTrace();
			allDrugSet = null;
		}
		return allDrugSet;
	}

	
	/**
	 * Deletes only the first row that matches tagName.
	 */
	public void deleteByTagname(String tagName){
		try {
			PreparedQuery<AllTag> preparedQuery = AllTagDao.queryBuilder().where().eq("tagName", tagName).prepare();
			AllTag allTag = AllTagDao.queryForFirst(preparedQuery);
			AllTagDao.delete(allTag);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Pairs with the OpenHelperManager.getHelper call in the constructor.
		OpenHelperManager.releaseHelper();
	}
}
