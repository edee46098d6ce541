/*
 * Plain reply shape with a result code plus a short and a detailed message.
 */
package com.bellalia.dgrouppatient.http.bean;

public class Feedback2Bean {
	public int resultCode;
	public String resultMsg;
	public String detailMsg;
}
