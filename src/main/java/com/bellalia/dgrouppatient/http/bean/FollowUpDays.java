/*
 * Holds one follow-up day's number and its items as plain fields with no logic.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * A day of a follow-up plan and its items.
 */
public class FollowUpDays extends BaseModel {
	/**
	 * Plain int, 0 until set.
	 */
	private int dayNum;
	private List<FollowUpDayDetails> followUpDayDetails;

	public int getDayNum() {
		return dayNum;
	}

	public void setDayNum(int dayNum) {
		this.dayNum = dayNum;
	}

	public List<FollowUpDayDetails> getFollowUpDayDetails() {
		return followUpDayDetails;
	}

	public void setFollowUpDayDetails(List<FollowUpDayDetails> followUpDayDetails) {
		this.followUpDayDetails = followUpDayDetails;
	}
}
