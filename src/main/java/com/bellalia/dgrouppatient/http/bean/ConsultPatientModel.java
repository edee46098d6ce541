/*
 * Holds one consultation patient's details as plain fields with getters and setters and no logic,
 * so each value read back is the last one set.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * A patient taking part in a consultation.
 */
public class ConsultPatientModel extends BaseModel {
	private String topPath;
	/**
	 * 1 male, 2 female.
	 */
	private int sex;
	private String userName;
	/**
	 * 0 when unknown.
	 */
	private long birthday;
	/**
	 * Stored apart from birthday and never derived from it here, so setting one leaves the other
	 * as it was; a caller showing an age must pick which one to trust.
	 */
	private String ageStr;
	private String telephone;
	private String area;

	public String getTopPath() {
		return topPath;
	}

	public void setTopPath(String topPath) {
		this.topPath = topPath;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public String getAgeStr() {
		return ageStr;
	}

	public void setAgeStr(String ageStr) {
		this.ageStr = ageStr;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
