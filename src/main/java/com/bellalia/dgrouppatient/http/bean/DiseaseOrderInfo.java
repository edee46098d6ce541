/*
 * Holds the order behind a cure record as plain fields with no logic. Each getter returns the last
 * value set, or 0 or null.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * The order a cure record belongs to: card type, doctors and service period.
 */
public class DiseaseOrderInfo extends BaseModel {
	/**
	 * Plain int, 0 until set; this class attaches no values to it.
	 */
	private int cardType;
	private String mainDoctorName;
	private String secondaryDoctorName;
	/**
	 * 0 when not set.
	 */
	private long beginTime;
	/**
	 * 0 when not set.
	 */
	private long endTime;

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public String getMainDoctorName() {
		return mainDoctorName;
	}

	public void setMainDoctorName(String mainDoctorName) {
		this.mainDoctorName = mainDoctorName;
	}

	public String getSecondaryDoctorName() {
		return secondaryDoctorName;
	}

	public void setSecondaryDoctorName(String secondaryDoctorName) {
		this.secondaryDoctorName = secondaryDoctorName;
	}

	/**
	 * The begin and end times are set separately and not checked against each other here, so a
	 * caller working out a period must handle either being 0.
	 */
	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
