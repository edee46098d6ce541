/*
 * Plain holder of a result code and two message strings as public fields, extending no base type.
 */
package com.bellalia.dgrouppatient.http.bean;

public class Logout2Bean {
	
	/**
	 * 退出登陆请求响应头接受bean
	 */
	public String detailMsg;
	public int resultCode;
	public String resultMsg;
}
