/*
 * Result code and two message strings, with no data payload.
 */
package com.bellalia.dgrouppatient.http.bean;

public class UpdateUserTag2Bean {
	public int resultCode;
	public String resultMsg;
	public String detailMsg;
}
