/*
 * Mirrors a reply with a result code, a message and a Friend as data, using public fields and no
 * accessors.
 */
package com.bellalia.dgrouppatient.http.bean;

import com.bellalia.im.entity.Friend;

public class DoctorInfoBean {

	public int resultCode;
	public String resultMsg;
	public Friend data;

	public static class Data {
		public DoctorBean doctor;
	}

	public class DoctorBean {
		public String skill;
		public String introduction;
	}
}
