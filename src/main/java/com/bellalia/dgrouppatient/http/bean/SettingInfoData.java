/*
 * Serializable group of int switch fields.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.io.Serializable;

public class SettingInfoData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Per the field notes, patientVerify uses 0 for on and 1 for off, the reverse of doctorVerify
	 * and friendsVerify.
	 */
	public int allowGreet;
	public int allowAtt;
	public int dispMsgDetail;
	/*
	 * 是否仅对医生开启验证0-关闭,1-开启
	 */
	public int doctorVerify;
	/*
	 * 是否对所有申请开启验证0-关闭,1-开启
	 */
	public int friendsVerify;

	public int needAssistant;

	/*
	 * 是否推送消息
	 */
	public int ispushflag;
	/*
	 * 是否对所有患者开启验证0-开启,1-关闭
	 */
	public int patientVerify ;
}
