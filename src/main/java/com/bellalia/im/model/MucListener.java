/*
 * Group room callbacks: a voice ban on the current user, room deletion, a member's nickname
 * change, and the current user's removal.
 */
package com.bellalia.im.model;

public interface MucListener {

	void onMyVoiceBanned(String roomId,int conference);
	
	void onDeleteMucRoom(String roomId);
	
	void onNickNameChange(String roomId, String userId,String nickName);
	
	 /**
     * 我已被删除
     *
     * @param roomId
     */
	void onMyBeDelete(String roomId);
}
