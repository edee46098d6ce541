/*
 * Public result code, message strings and a string-array data payload.
 */
package com.bellalia.dgrouppatient.http.bean;

public class ObtainUserTag2Bean {
	public int resultCode;
	public String resultMsg;
	public String detailMsg;
	public String[] data;
}
