/*
 * Holds one doctor's listing details: identity, title, department, hospital, skills, cure count
 * and rating, whether the doctor is the user's own, and a path value. goodRate, is3A and price are
 * all text, and the getters return them as stored, so any formatting happens in the caller.
 * goodRate can hold a non-numeric placeholder, so code that reads it as a number has to handle
 * that case. is3A is tested against the string "1"; writing the test as "1".equals(getIs3A()) also
 * copes with an unset null.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * A doctor in the on-duty or booking list.
 */
public class GroupDoctorBean extends BaseModel {
	private String doctorId;
	private String doctorName;
	private String doctorTitle;
	private String doctorDept;
	private String hospital;
	private String doctorSkill;
	/**
	 * A primitive int, so a doctor with no count set shows 0.
	 */
	private int doctorCureNum;
	/**
	 * "暂无" when nobody has rated the doctor yet.
	 */
	private String goodRate;
	/**
	 * "1" for a top-grade hospital.
	 */
	private String is3A;
	/**
	 * Shown as it comes.
	 */
	private String price;
	/**
	 * A primitive boolean read through isMyDoctor; an unset value reads as false.
	 */
	private boolean myDoctor;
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

	public String getDoctorTitle() {
		return doctorTitle;
	}

	public void setDoctorTitle(String doctorTitle) {
		this.doctorTitle = doctorTitle;
	}

	public String getDoctorDept() {
		return doctorDept;
	}

	public void setDoctorDept(String doctorDept) {
		this.doctorDept = doctorDept;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getDoctorSkill() {
		return doctorSkill;
	}

	public void setDoctorSkill(String doctorSkill) {
		this.doctorSkill = doctorSkill;
	}

	public int getDoctorCureNum() {
		return doctorCureNum;
	}

	public void setDoctorCureNum(int doctorCureNum) {
		this.doctorCureNum = doctorCureNum;
	}

	public String getGoodRate() {
		return goodRate;
	}

	public void setGoodRate(String goodRate) {
		this.goodRate = goodRate;
	}

	public String getIs3A() {
		return is3A;
	}

	public void setIs3A(String is3A) {
		this.is3A = is3A;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public boolean isMyDoctor() {
		return myDoctor;
	}

	public void setMyDoctor(boolean myDoctor) {
		this.myDoctor = myDoctor;
	}

	public String getDoctorPath() {
		return doctorPath;
	}

	public void setDoctorPath(String doctorPath) {
		this.doctorPath = doctorPath;
	}
}
