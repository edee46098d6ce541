/*
 * Result code and message around a Data holder with one User.
 */
package com.bellalia.dgrouppatient.http.bean;

import com.bellalia.dgrouppatient.entity.User;

public class SelfProfile2Bean {
	public int resultCode;
	public String resultMsg;
	public Data data;

	public static class Data {
		public User user;
	}
}
