/*
 * Lets a component holding a receiver registered with the filter from getUpdateActionFilter hear
 * each broadcastUpdateUi call, because both use the same action string and the intent carries no
 * extras.
 */
package com.bellalia.im.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class MucgroupUpdateUtil {
	public static final String ACTION_UPDATE = "com.bellalia.dgroupdoctor.action.muc_group.update";
	
	public static IntentFilter getUpdateActionFilter(){
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(ACTION_UPDATE);
		return iFilter;
	}
	
	/**
	 * 更新muc群组列表显示某个条目
	 * @param context
	 */
	public static void broadcastUpdateUi(Context context){
		context.sendBroadcast(new Intent(ACTION_UPDATE));
	}
}
