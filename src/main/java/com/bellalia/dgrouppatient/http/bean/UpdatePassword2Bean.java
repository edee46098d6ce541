/*
 * Result code, result message and detail message in public fields, nothing else.
 */
package com.bellalia.dgrouppatient.http.bean;

public class UpdatePassword2Bean {
	public int resultCode;
	public String resultMsg;
	public String detailMsg;
}
