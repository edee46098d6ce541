/*
 * Detail of one check bill: its MyCheckItem list, bill id, a forward-day count, reminder text and
 * a check time. All of these sit behind plain accessors that neither validate nor convert
 * anything.
 */
package com.bellalia.dgrouppatient.http.bean;

import com.bellalia.dgrouppatient.entity.MyCheckItem;

import java.util.List;

public class GetCheckItemDetailData extends BaseModel {
	private static final long serialVersionUID = 574845124152755L;
	/**
	 * The setter keeps the caller's list object rather than a copy.
	 */
	private List<MyCheckItem> checks;
	private String checkBillId;
	/**
	 * A primitive int, so it reads 0 when never set rather than null.
	 */
	private int forwardDays; //前推的提前天数
	private String reminders;
	/**
	 * Held as a string, so this class does no date parsing or formatting.
	 */
	private String checkTimeStr;
	
	public List<MyCheckItem> getChecks() {
		return checks;
	}
	public void setChecks(List<MyCheckItem> checks) {
		this.checks = checks;
	}
	public String getCheckBillId() {
		return checkBillId;
	}
	public void setCheckBillId(String checkBillId) {
		this.checkBillId = checkBillId;
	}
	public int getForwardDays() {
		return forwardDays;
	}
	public void setForwardDays(int forwardDays) {
		this.forwardDays = forwardDays;
	}
	public String getReminders() {
		return reminders;
	}
	public void setReminders(String reminders) {
		this.reminders = reminders;
	}
	public String getCheckTimeStr() {
		return checkTimeStr;
	}
	public void setCheckTimeStr(String checkTimeStr) {
		this.checkTimeStr = checkTimeStr;
	}
	
}
