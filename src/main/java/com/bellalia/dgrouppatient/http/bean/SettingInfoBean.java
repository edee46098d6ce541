/*
 * Serializable result code and message wrapping one SettingInfoData payload.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.io.Serializable;

public class SettingInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public int resultCode;
	public String resultMsg;
	public SettingInfoData data;

}
