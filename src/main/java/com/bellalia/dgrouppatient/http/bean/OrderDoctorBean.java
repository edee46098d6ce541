/*
 * Holds one doctor taking part in an order: user id, name, title, hospital, department, head
 * picture name, group name, and the doctor's role in the order. doctorRole is an int, so an unset
 * role reads as 0, which is neither of its two listed codes.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * A doctor taking part in an order.
 */
public class OrderDoctorBean extends BaseModel {
	private String userId;
	private String name;
	private String title;
	private String hospital;
	private String departments;
	/**
	 * The accessors are getHeadPicFilleName and setHeadPicFilleName, matching the field's
	 * spelling; GroupMember names its field headPicFileName.
	 */
	private String headPicFilleName;
	private String groupName;
	/**
	 * 1 main doctor, 2 assisting doctor.
	 */
	private int doctorRole;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getDepartments() {
		return departments;
	}

	public void setDepartments(String departments) {
		this.departments = departments;
	}

	public String getHeadPicFilleName() {
		return headPicFilleName;
	}

	public void setHeadPicFilleName(String headPicFilleName) {
		this.headPicFilleName = headPicFilleName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getDoctorRole() {
		return doctorRole;
	}

	public void setDoctorRole(int doctorRole) {
		this.doctorRole = doctorRole;
	}
}
