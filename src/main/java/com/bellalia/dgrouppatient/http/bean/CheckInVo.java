/*
 * Holds the check-in part of an order as plain fields, each with a getter and setter and nothing
 * computed, so a getter returns whatever was last set, or null or 0 when nothing was.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * The report (check-in) part of an order.
 */
public class CheckInVo extends BaseModel {
	/**
	 * 0 when none.
	 */
	private long recordNum;
	private String hospital;
	/**
	 * Milliseconds, as text.
	 */
	private String lastCureTime;
	private String description;
	private String message;

	public long getRecordNum() {
		return recordNum;
	}

	public void setRecordNum(long recordNum) {
		this.recordNum = recordNum;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	/**
	 * Returns the text unparsed, possibly null, so a caller wanting a time must parse it to a
	 * number first.
	 */
	public String getLastCureTime() {
		return lastCureTime;
	}

	public void setLastCureTime(String lastCureTime) {
		this.lastCureTime = lastCureTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
