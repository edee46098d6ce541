/*
 * Holds the fields of a through-train order as the client submits it. Every field is a String, and
 * no setter checks, trims or converts its value, so each getter returns exactly what was last set,
 * or null if it was never set.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * A through-train order as submitted.
 */
public class OrderRequest {
	/**
	 * The ids, the phone number and the appointment time are kept as text, so any format the
	 * receiver expects has to be produced by the caller before the setter runs.
	 */
	private String productId;
	private String checkId;
	private String patientId;
	private String patientTel;
	private String doctorName;
	private String doctorId;
	private String appointmentTime;
	/**
	 * Hospitals, departments and check items are each one String, even where several may be meant;
	 * how several are joined is left to the caller.
	 */
	private String hospitals;
	private String departments;
	private String checkItems;
	private String remark;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getCheckId() {
		return checkId;
	}

	public void setCheckId(String checkId) {
		this.checkId = checkId;
	}

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	public String getPatientTel() {
		return patientTel;
	}

	public void setPatientTel(String patientTel) {
		this.patientTel = patientTel;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getAppointmentTime() {
		return appointmentTime;
	}

	public void setAppointmentTime(String appointmentTime) {
		this.appointmentTime = appointmentTime;
	}

	public String getHospitals() {
		return hospitals;
	}

	public void setHospitals(String hospitals) {
		this.hospitals = hospitals;
	}

	public String getDepartments() {
		return departments;
	}

	public void setDepartments(String departments) {
		this.departments = departments;
	}

	public String getCheckItems() {
		return checkItems;
	}

	public void setCheckItems(String checkItems) {
		this.checkItems = checkItems;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
