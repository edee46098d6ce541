/*
 * Implements CallApplicationInterface so the medicine module can reach host-app services.
 * getInterfaceMaps builds server addresses and login data from UserSp, and getBitmap renders text
 * as a bitmap through ErCording. The three DAO getters open ORMLite DAOs on the SQLiteHelper
 * connection source, and resumeIm and pauseIm forward to the ImPolling singleton. Each getter
 * prints its checked exception and returns null instead, so callers must check for null.
 */
package com.bellalia.meidecine;

import android.graphics.Bitmap;

import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.db.SQLiteHelper;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.imsdk.net.ImPolling;
import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.medicine.common.utils.CallApplicationInterface;
import com.bellalia.medicine.common.utils.DrugRemind;
import com.bellalia.medicine.common.utils.IllEntity;
import com.bellalia.medicine.config.ContextConfig;
import com.google.zxing.WriterException;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.HashMap;

public class Configs  implements CallApplicationInterface {
	/**
	 * Reassigned to a fresh map on every getInterfaceMaps call; maps returned earlier are left as
	 * they were.
	 */
	HashMap<String, String>  maps;
	//获得连接接口
	@Override
	public HashMap<String, String> getInterfaceMaps(){
		maps = new HashMap<String, String>();
		// The stored selector picks the server: 0, 2 and 4 use ContextConfig hosts, and 1 and 3
		// use fixed hosts; any other value leaves ip empty.
		String ipString = UserSp.getInstance(DApplication.getInstance()).getHistory_Ip("1");  
		String ip = "";
		if(ipString.equals("0")){
			ip = ContextConfig.API_OTER_URL ;
		}else if(ipString.equals("1")){
			ip = "api.example" ;
			maps.put("url", "http://"+ip+":80/web/api");
			maps.put("ip", "http://"+ip+":80");
		}else if(ipString.equals("2")){
			ip = ContextConfig.API_INNER_URL ;
		}else if(ipString.equals("3")){
			ip = "api.example";
		}else if(ipString.equals("4")){
			ip = ContextConfig.API_QUJUNLI_URL;
		}
		if(maps.get("url")==null){
			maps.put("url", "http://"+ip+":80/web/api");
			maps.put("ip", "http://"+ip+":80");
		}
		// The session and user id are read from UserSp on each call, so a change there shows up in
		// the next map built.
		maps.put("session", UserSp.getInstance(DApplication.getInstance()).getAccessToken(""));
		maps.put("userid", UserSp.getInstance(DApplication.getInstance()).getUserId(""));
		maps.put("packagename", "com.bellalia.dgrouppatient"); 
		return maps;
	}

	@Override
	public Bitmap getBitmap(String content) {
		Bitmap bmp = null;
		try {
			bmp = ErCording.cretaeBitmap(content);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bmp;
	}

	@Override
	public Dao<Alarm, Integer> getInterfacedbAlarm() {
		com.j256.ormlite.dao.Dao<Alarm, Integer> dbAlarm = null;
		try {
			dbAlarm = com.j256.ormlite.dao.DaoManager
					.createDao(
							OpenHelperManager.getHelper(
									DApplication.getInstance(),
									SQLiteHelper.class).getConnectionSource(),
							Alarm.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dbAlarm;
	}

	@Override
	public Dao<DrugRemind, Integer> getInterfacedbDrugRemind() {
		com.j256.ormlite.dao.Dao<DrugRemind, Integer> dbDrugRemind = null;
		try {
			dbDrugRemind = com.j256.ormlite.dao.DaoManager
					.createDao(
							OpenHelperManager.getHelper(
									DApplication.getInstance(),
									SQLiteHelper.class).getConnectionSource(),
							DrugRemind.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dbDrugRemind;
	}

	@Override
	public Dao<IllEntity, Integer> getInterfaceIllEntity() {
		com.j256.ormlite.dao.Dao<IllEntity, Integer> IllEntity = null;
		try {
			IllEntity = com.j256.ormlite.dao.DaoManager
					.createDao(
							OpenHelperManager.getHelper(
									DApplication.getInstance(),
									SQLiteHelper.class).getConnectionSource(),
							IllEntity.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return IllEntity;
	}

	@Override
	public void resumeIm() {
		ImPolling.getInstance().onResume();
	}

	@Override
	public void pauseIm() {
		ImPolling.getInstance().onPause();
	}
}
