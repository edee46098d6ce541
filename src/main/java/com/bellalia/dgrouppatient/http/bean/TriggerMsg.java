/*
 * Holds six reminder texts, three for the doctor side and three for the patient side, each behind
 * a plain getter and setter.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * 新建组响应消息
 * */
public class TriggerMsg extends BaseModel {

	// "remindDoctor1":"医生点击【接诊】后分组会话窗口会发一条1号消息:
	// 您已接诊患者*。请注意最多可连续向患者发送5条医嘱，发错可以撤回哦~（撤回需打开撤销消息开关）",
	// “remindDoctor2":"* 已连续发5条医嘱，待回复中，请耐心等待",
	// “remindDoctor3”:"【结束分组】左边按钮改为发起新分组，点击发起新分组后：下面的会话自动结束为历史分组，开启一个空的分组等待用户追加
	// 后续的分组开启都不用再逐条发上面的规则消息。",

	// "remindPatient1":"医生点击【接诊】后分组会话窗口会发一条1号消息: *
	// 医生已接诊您，请在24小时内回复",
	// "remindPatient2":"“您收到的是具有法律效力的处方，为确认用药安全，开始用药前请点击链接
	// 提交开药申请让医生审核，完成审核前该处方仅供参考。“
	// "remindPatient3":"医生点击【接诊】后分组会话窗口会发一条1号消息: *
	// 医生已结束与您的会话，有任何病情变化请立即咨询我们哦~ 分组状态改为待回复

	private String remindDoctor1;
	/**
	 * Each reminder is its own field with its own accessors, and no shared list or index ties them
	 * together. Adding another text therefore means adding a new field and accessor pair.
	 */
	private String remindDoctor2;
	private String remindDoctor3;
	private String remindPatient1;
	private String remindPatient2;
	private String remindPatient3;

	/**
	 * Getters return the stored text unchanged; a reminder that was never set reads as null, so
	 * display code must handle that.
	 */
	public String getRemindDoctor1() {
		return remindDoctor1;
	}

	public void setRemindDoctor1(String remindDoctor1) {
		this.remindDoctor1 = remindDoctor1;
	}

	public String getRemindDoctor2() {
		return remindDoctor2;
	}

	public void setRemindDoctor2(String remindDoctor2) {
		this.remindDoctor2 = remindDoctor2;
	}

	public String getRemindDoctor3() {
		return remindDoctor3;
	}

	public void setRemindDoctor3(String remindDoctor3) {
		this.remindDoctor3 = remindDoctor3;
	}

	/**
	 * Patient reminders are separate fields from the doctor ones, so setting one side leaves the
	 * other untouched.
	 */
	public String getRemindPatient1() {
		return remindPatient1;
	}

	public void setRemindPatient1(String remindPatient1) {
		this.remindPatient1 = remindPatient1;
	}

	public String getRemindPatient2() {
		return remindPatient2;
	}

	public void setRemindPatient2(String remindPatient2) {
		this.remindPatient2 = remindPatient2;
	}

	public String getRemindPatient3() {
		return remindPatient3;
	}

	public void setRemindPatient3(String remindPatient3) {
		this.remindPatient3 = remindPatient3;
	}

}
