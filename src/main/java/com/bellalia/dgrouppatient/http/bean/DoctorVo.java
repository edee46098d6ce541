/*
 * Holds the doctor of an order as plain string fields with getters and setters and no logic, so
 * each value read back is the last one set.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * The doctor of an order.
 */
public class DoctorVo extends BaseModel {
	private String doctorId;
	private String doctorName;
	private String title;
	/**
	 * Free text; this class keeps no link between the specialty and the group.
	 */
	private String doctorSpecialty;
	private String doctorGroup;
	/**
	 * Text only; this class neither checks it nor builds a full path or address from it.
	 */
	private String doctorPath;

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

	public String getDoctorSpecialty() {
		return doctorSpecialty;
	}

	public void setDoctorSpecialty(String doctorSpecialty) {
		this.doctorSpecialty = doctorSpecialty;
	}

	public String getDoctorGroup() {
		return doctorGroup;
	}

	public void setDoctorGroup(String doctorGroup) {
		this.doctorGroup = doctorGroup;
	}

	public String getDoctorPath() {
		return doctorPath;
	}

	public void setDoctorPath(String doctorPath) {
		this.doctorPath = doctorPath;
	}
}
