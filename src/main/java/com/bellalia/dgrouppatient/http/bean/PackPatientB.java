/*
 * Result code, message and a single patient record.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * 包中病人解析
 * */
public class PackPatientB {

	public int resultCode;

	public String resultMsg;

	public Data data;

	/**
	 * Data is a non-static inner class, so creating one directly in code needs an enclosing
	 * PackPatientB instance.
	 */
	public class Data {
		public int id;
		public String relation;
		public int userId;
		public String userName;
		public int age;
		public String area;
		public long birthday;
		public int sex;
		public String existsBizData;
	}

}
