/*
 * Callbacks for incoming new-friend messages and for send-state changes of such messages sent to a
 * given user.
 */
package com.bellalia.im.model;

import com.bellalia.im.entity.message.NewFriendMessage;

public interface NewFriendListener {

	/**
	 * 新朋友通知消息
	 * 
	 * @param newFriend
	 */
	public boolean onNewFriend(NewFriendMessage newFriend);

	public void onNewFriendSendStateChange(String toUserId, NewFriendMessage message, int state);

}
