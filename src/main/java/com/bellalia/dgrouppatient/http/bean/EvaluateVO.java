/*
 * Holds one evaluation of a doctor as three plain strings with no logic.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * One patient's evaluation of a doctor.
 */
public class EvaluateVO extends BaseModel {
	private String userName;
	/**
	 * Kept as text, unlike the long times held in other classes here, so it is shown as given
	 * unless parsed.
	 */
	private String createTime;
	private String description;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
