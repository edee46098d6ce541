/*
 * Callback with no arguments, fired when user information changes.
 */
package com.bellalia.im.listener;

public interface UserInfoChangeListener {
	void onUserChange();
}
