/*
 * Result code and messages plus a Data holding an array of Datas, each with a tUrl and an oUrl
 * string.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * 上传病人头像
 **/
public class UploadPatientAvatar {

	public int resultCode;
	public String resultMsg;
	public String detailMsg;

	public Data data;

	public static class Data {
		public Datas[] datas;

		public static class Datas {
			public String tUrl;
			public String oUrl;
		}
	}
}
