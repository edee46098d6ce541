/*
 * Holds one care-plan doctor and the group he works in as plain fields with getters and setters.
 * Nothing is computed here, so each value read back is the last one set, or null or 0.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * A doctor of a care plan with the group he belongs to.
 */
public class DoctorInfoGroup extends BaseModel {
	private String doctorId;
	private String doctorName;
	private String title;
	private String groupName;
	/**
	 * Plain int, 0 until set.
	 */
	private int cureNum;
	/**
	 * Departments and disease are single strings, not lists; splitting them up is left to the
	 * caller.
	 */
	private String departments;
	private String disease;
	/**
	 * 1 for the leading group.
	 */
	private int groupType;
	/**
	 * A file name only; this class builds no path or address from it.
	 */
	private String headPicFileName;

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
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

	public String getDisease() {
		return disease;
	}

	public void setDisease(String disease) {
		this.disease = disease;
	}

	/**
	 * Returns 0 when never set, which differs from the leading-group value of 1.
	 */
	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public String getHeadPicFileName() {
		return headPicFileName;
	}

	public void setHeadPicFileName(String headPicFileName) {
		this.headPicFileName = headPicFileName;
	}
}
