/*
 * Helpers for the IM layer: clears a group's messages and gives the logged-in user's id, which
 * also scopes the message store.
 */
package com.bellalia.im.utils;

import android.content.Context;

import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.entity.User;
import com.bellalia.imsdk.db.dao.ChatMessageDao;

public class ImUtils {

	public static void clearMessage(Context context, String groupId){
		ChatMessageDao db = new ChatMessageDao(context, getLoginUserId());
		db.clearMsgInGroup(groupId);
	}
	
	/**
	 * Returns "" when no user is logged in or the user has no id.
	 */
	public static String getLoginUserId() {
		User user = DApplication.getInstance().mLoginUser;
		if (user == null || user.userId == null){
			return "";
		}
		return user.userId;
	}
	
	
	public static String[] getBizTypeListDoc(){
		String[] s = new String[]{
				"pub_news", "pub_002", "1_3", "1_3_2", "1_3_1"};
		return s;
	}
	
}
