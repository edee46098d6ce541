package com.bellalia.dgrouppatient.http.bean;

/**
 * The state of the emergency help of a care plan.
 */
public class GetCallingData extends BaseModel {
	/**
	 * When help was asked for; 0 when none is waiting.
	 */
	private long callTime;
	private String helpMsg;
	private int remainTimes;

	public long getCallTime() {
		return callTime;
	}

	public void setCallTime(long callTime) {
		this.callTime = callTime;
	}

	public String getHelpMsg() {
		return helpMsg;
	}

	public void setHelpMsg(String helpMsg) {
		this.helpMsg = helpMsg;
	}

	public int getRemainTimes() {
		return remainTimes;
	}

	public void setRemainTimes(int remainTimes) {
		this.remainTimes = remainTimes;
	}
}
