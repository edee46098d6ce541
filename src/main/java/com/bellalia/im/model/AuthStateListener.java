/*
 * Callback for connection auth state, carrying one of the three AUTH_STATE constants declared
 * below.
 */
package com.bellalia.im.model;

public interface AuthStateListener {

	public static final int AUTH_STATE_NOT = 1;// 没有建立连接
	public static final int AUTH_STATE_ING = 2;// 正在认证
	public static final int AUTH_STATE_SUCCESS = 3;// 认证成功

	public void onAuthStateChange(int state);
}
