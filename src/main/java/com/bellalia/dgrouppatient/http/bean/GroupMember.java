/*
 * Holds one member of a consultation group, who can be a doctor or the patient; roleType tells
 * them apart. Doctor-side fields such as doctorGroupName, cureNum, departments, title and skill
 * sit in the same class as patientId and ageStr, and nothing here enforces which ones go with
 * which role. roleType and sex are ints, so an unset value reads as 0, which matches none of their
 * listed codes.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * A member of a consultation group: a doctor or the patient.
 */
public class GroupMember extends BaseModel {
	/**
	 * 1 patient, 3 doctor.
	 */
	private int roleType;
	/**
	 * userId and patientId are separate fields, and nothing here ties one to the other.
	 */
	private String userId;
	private String patientId;
	private String name;
	private String doctorGroupName;
	/**
	 * A primitive int, so a missing count reads as 0.
	 */
	private int cureNum;
	private String departments;
	private String title;
	private String skill;
	private String headPicFileName;
	/**
	 * 1 male, 2 female.
	 */
	private int sex;
	private String ageStr;

	public int getRoleType() {
		return roleType;
	}

	public void setRoleType(int roleType) {
		this.roleType = roleType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDoctorGroupName() {
		return doctorGroupName;
	}

	public void setDoctorGroupName(String doctorGroupName) {
		this.doctorGroupName = doctorGroupName;
	}

	public int getCureNum() {
		return cureNum;
	}

	public void setCureNum(int cureNum) {
		this.cureNum = cureNum;
	}

	public String getDepartments() {
		return departments;
	}

	public void setDepartments(String departments) {
		this.departments = departments;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSkill() {
		return skill;
	}

	public void setSkill(String skill) {
		this.skill = skill;
	}

	public String getHeadPicFileName() {
		return headPicFileName;
	}

	public void setHeadPicFileName(String headPicFileName) {
		this.headPicFileName = headPicFileName;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getAgeStr() {
		return ageStr;
	}

	public void setAgeStr(String ageStr) {
		this.ageStr = ageStr;
	}
}
