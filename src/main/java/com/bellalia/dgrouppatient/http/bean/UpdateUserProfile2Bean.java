/*
 * Only a result code, a result message and a detail message.
 */
package com.bellalia.dgrouppatient.http.bean;

public class UpdateUserProfile2Bean {
	public int resultCode;
	public String resultMsg;
	public String detailMsg;
}
