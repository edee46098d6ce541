/*
 * Result code and messages plus a Data holding two URL strings, tUrl and oUrl.
 */
package com.bellalia.dgrouppatient.http.bean;

public class UploadAvatar2Bean {
	public int resultCode;
	public String resultMsg;
	public String detailMsg;
	public Data data;

	public static class Data {
		public String tUrl;
		public String oUrl;
	}
}
