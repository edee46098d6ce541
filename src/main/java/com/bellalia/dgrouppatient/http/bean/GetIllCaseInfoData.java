/*
 * Holds one case history record: the ids of the case, patient and user, the patient's personal
 * details, the order number and status, and two lists of entries. Each field is private and is
 * reached only through its getter and setter, which store and return values as given, with no
 * checks and no copying. A field left unset keeps the Java default: null for text and lists, and 0
 * for orderStatus.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * A case history: the patient, the order and the case's entries.
 */
public class GetIllCaseInfoData extends BaseModel {
	/**
	 * The case id uses the same field name as in GetIllCasePatientData and in the record entries
	 * of GetIllRecordListResponse.
	 */
	private String illCaseInfoId;
	private String patientId;
	private String userId;
	private String patientName;
	/**
	 * "1" male, "2" female.
	 */
	private String sex;
	/**
	 * Age, height and weight are all text, so a caller that computes with them must parse them
	 * first; nothing here checks that they are numeric.
	 */
	private String ageStr;
	private String area;
	private String telephone;
	private String height;
	private String weight;
	private String orderNo;
	/**
	 * A plain int, so an unset status reads as 0 and can't be told apart from a status that really
	 * is 0.
	 */
	private int orderStatus;
	/**
	 * Both lists are stored and returned by reference, so a caller that changes a list it got from
	 * a getter changes this object too; either list is null if it was never set.
	 */
	private List<BaseContent> baseContentList;
	private List<IllCaseOperation> seekInfoList;

	public String getIllCaseInfoId() {
		return illCaseInfoId;
	}

	public void setIllCaseInfoId(String illCaseInfoId) {
		this.illCaseInfoId = illCaseInfoId;
	}

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public List<BaseContent> getBaseContentList() {
		return baseContentList;
	}

	public void setBaseContentList(List<BaseContent> baseContentList) {
		this.baseContentList = baseContentList;
	}

	public List<IllCaseOperation> getSeekInfoList() {
		return seekInfoList;
	}

	public void setSeekInfoList(List<IllCaseOperation> seekInfoList) {
		this.seekInfoList = seekInfoList;
	}
}
