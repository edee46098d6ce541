/*
 * Callback reporting user authentication progress as one of the five state codes below, together
 * with a message string.
 */
package com.bellalia.im.model;

public interface AuthUserStateListener {

	/**
	 * 认证开始
	 */
	public static final int AUTH_START = 1;
	/**
	 * 认证进行中
	 */
	public static final int AUTH_ING = 2;
	/**
	 * 认证成功
	 */
	public static final int AUTH_SUCCESSED = 3;
	/**
	 * 认证失败
	 */
	public static final int AUTH_FAILED = 4;
	/**
	 * IM认证失败
	 */
	public static final int AUTH_IM_FAILED = 5;

	public void authResult(int state, String msg);
}
