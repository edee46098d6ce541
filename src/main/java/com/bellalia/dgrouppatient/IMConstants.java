/*
 * Static connection settings. resource is picked from Constants.currentUserType only when the
 * class loads, and it stays null for types other than 1, 2 or 3.
 */
package com.bellalia.dgrouppatient;

public class IMConstants {

	public static String host = null;
	public static int port;
	public static String username = null;
	public static String password = null;
	public static String serviceName = null;
	public static String resource = null;
	/**
	 * 1000 × 60 × 5 = 300000, which is five minutes when read as milliseconds.
	 */
	public static int connectTimeout = 1000 * 60 * 5;

	static {
		if (Constants.currentUserType == 3) {
			resource = "bellalia_android_doctor";
		} else if (Constants.currentUserType == 1) {
			resource = "bellalia_android_patient";
		} else if (Constants.currentUserType ==2){
			resource = "bellalia_android_assistant";
		}
	}
}
