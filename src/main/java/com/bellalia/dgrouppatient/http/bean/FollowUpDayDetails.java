/*
 * Holds one item of a follow-up day as plain fields with getters and setters and no logic.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * One item of a follow-up day.
 */
public class FollowUpDayDetails extends BaseModel {
	/**
	 * The catalog the item is listed under.
	 */
	private String dayname;
	/**
	 * Text only; this class neither checks it nor opens it.
	 */
	private String followUpUrl;
	private String name;
	/**
	 * Status and type are plain ints, 0 until set; this class gives them no meaning.
	 */
	private int status;
	private int type;

	public String getDayname() {
		return dayname;
	}

	public void setDayname(String dayname) {
		this.dayname = dayname;
	}

	public String getFollowUpUrl() {
		return followUpUrl;
	}

	public void setFollowUpUrl(String followUpUrl) {
		this.followUpUrl = followUpUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
