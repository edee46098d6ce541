/*
 * Holds a follow-up template's name, description and day list as plain fields with no logic.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * A follow-up template with its days.
 */
public class FindFollowUpDetailData extends BaseModel {
	private String name;
	private String description;
	/**
	 * Null until set; each day holds its own list of items.
	 */
	private List<FollowUpDays> followUpDays;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<FollowUpDays> getFollowUpDays() {
		return followUpDays;
	}

	public void setFollowUpDays(List<FollowUpDays> followUpDays) {
		this.followUpDays = followUpDays;
	}
}
