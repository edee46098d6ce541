/*
 * Result code and message with an array of patient records in data.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * 包中病人解析
 * */
public class PackPatientBean {

	public int resultCode;

	public String resultMsg;

	public Data[] data;

	/**
	 * Non-static inner class: constructing it directly requires an enclosing PackPatientBean
	 * instance.
	 */
	public class Data {
		public int id;
		public String relation;
		public int userId;
		public String userName;
		public int age;
		public String ageStr;
		public String area;
		public long birthday;
		public int sex;
		public String telephone;
		public String topPath;

	}

}
