/*
 * Holds the patient details of one case history, keyed by illCaseInfoId, with the personal fields
 * of GetIllCaseInfoData plus job and marital status. Every value goes in and out through its
 * getter and setter unchanged, and sex stays text here as in GetIllCaseInfoData.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * The patient part of a case history, as read and saved back.
 */
public class GetIllCasePatientData extends BaseModel {
	private String illCaseInfoId;
	private String patientName;
	/**
	 * "1" male, "2" female.
	 */
	private String sex;
	/**
	 * Age, height and weight are text; any parsing is left to the caller, and an unset one is
	 * null.
	 */
	private String ageStr;
	private String height;
	private String weight;
	private String area;
	private String telephone;
	private String job;
	/**
	 * A primitive boolean, so an unset value reads as false and looks the same as an explicit
	 * false; its accessors are named getIsMarried and setIsMarried.
	 */
	private boolean isMarried;

	public String getIllCaseInfoId() {
		return illCaseInfoId;
	}

	public void setIllCaseInfoId(String illCaseInfoId) {
		this.illCaseInfoId = illCaseInfoId;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAgeStr() {
		return ageStr;
	}

	public void setAgeStr(String ageStr) {
		this.ageStr = ageStr;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public boolean getIsMarried() {
		return isMarried;
	}

	public void setIsMarried(boolean isMarried) {
		this.isMarried = isMarried;
	}
}
