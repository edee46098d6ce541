/*
 * Schedule entry linking an order, a patient and a doctor, with names, head icons, phone numbers,
 * a price, times, a title and two int codes. Every accessor stores or returns its field unchanged,
 * so the class enforces no rule between fields.
 */
package com.bellalia.dgrouppatient.http.bean;

public class ScheduleModel extends BaseModel {
	
	/**
	 * Where Java serialization applies, this value is compared when a stored instance is read;
	 * changing it makes previously serialized forms fail to load.
	 */
	private static final long serialVersionUID = 7015418799195772746L;
	private String orderId;
	/**
	 * appointTime is a long while scheduleTime is text. The two are set separately, and neither is
	 * derived from the other.
	 */
	private long appointTime;
	private String patientId;
	private String doctorId;
	private String patientName;
	private String doctorName;
	private String doctorHeadIcon;
	private String patientHeadIcon;
	private String scheduleTime;
	private String doctorTele;
	private String patientTele;
	/**
	 * Price is kept as a string, so no number parsing or rounding happens here.
	 */
	private String price;
	/**
	 * flag and scheduleType are int codes whose values this class does not define; when unset,
	 * both read as 0.
	 */
	private int flag;
	private int scheduleType;
	private String title;
	private String relationId;
	public int getScheduleType() {
		return scheduleType;
	}
	public void setScheduleType(int scheduleType) {
		this.scheduleType = scheduleType;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	/**
	 * Returns 0 until set, since a long field defaults to zero.
	 */
	public long getAppointTime() {
		return appointTime;
	}
	public void setAppointTime(long appointTime) {
		this.appointTime = appointTime;
	}
	public String getDoctorHeadIcon() {
		return doctorHeadIcon;
	}
	public void setDoctorHeadIcon(String doctorHeadIcon) {
		this.doctorHeadIcon = doctorHeadIcon;
	}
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
	public String getDoctorTele() {
		return doctorTele;
	}
	public void setDoctorTele(String doctorTele) {
		this.doctorTele = doctorTele;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public String getPatientHeadIcon() {
		return patientHeadIcon;
	}
	public void setPatientHeadIcon(String patientHeadIcon) {
		this.patientHeadIcon = patientHeadIcon;
	}
	public String getPatientId() {
		return patientId;
	}
	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}
	public String getPatientName() {
		return patientName;
	}
	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}
	public String getPatientTele() {
		return patientTele;
	}
	public void setPatientTele(String patientTele) {
		this.patientTele = patientTele;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getRelationId() {
		return relationId;
	}
	public void setRelationId(String relationId) {
		this.relationId = relationId;
	}
	public String getScheduleTime() {
		return scheduleTime;
	}
	public void setScheduleTime(String scheduleTime) {
		this.scheduleTime = scheduleTime;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
