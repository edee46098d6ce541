/*
 * Holds the illness information filled in for an order: body measures, marriage and job, disease
 * and history texts, the visit time, picture paths, and the order itself as an OrderInfo. The
 * measures and the visit time are all text, so any number work on them starts with parsing; the
 * visit time, for example, must become a long before it can serve as a time. The nested orderVo is
 * a separate object, and its own patient and time fields are not linked to the ones here.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * An order with the illness information filled in for it.
 */
public class OrderDetailData extends BaseModel {
	/**
	 * Height and weight are text, and their accessors are getHeigth, setHeigth, getWeigth and
	 * setWeigth, spelled the same way as the fields.
	 */
	private String heigth;
	private String weigth;
	private String marriage;
	private String profession;
	/**
	 * Each disease and history text from here down is independent of the others and is null if
	 * unset.
	 */
	private String diseaseDesc;
	private String seeDoctorMsg;
	private String diseaseInfoNow;
	private String diseaseInfoOld;
	private String familyDiseaseInfo;
	private String menstruationdiseaseInfo;
	/**
	 * Milliseconds, as text.
	 */
	private String visitTime;
	/**
	 * A list of picture path strings, stored and returned by reference.
	 */
	private List<String> imgStringPath;
	private OrderInfo orderVo;

	public String getHeigth() {
		return heigth;
	}

	public void setHeigth(String heigth) {
		this.heigth = heigth;
	}

	public String getWeigth() {
		return weigth;
	}

	public void setWeigth(String weigth) {
		this.weigth = weigth;
	}

	public String getMarriage() {
		return marriage;
	}

	public void setMarriage(String marriage) {
		this.marriage = marriage;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getDiseaseDesc() {
		return diseaseDesc;
	}

	public void setDiseaseDesc(String diseaseDesc) {
		this.diseaseDesc = diseaseDesc;
	}

	public String getSeeDoctorMsg() {
		return seeDoctorMsg;
	}

	public void setSeeDoctorMsg(String seeDoctorMsg) {
		this.seeDoctorMsg = seeDoctorMsg;
	}

	public String getDiseaseInfoNow() {
		return diseaseInfoNow;
	}

	public void setDiseaseInfoNow(String diseaseInfoNow) {
		this.diseaseInfoNow = diseaseInfoNow;
	}

	public String getDiseaseInfoOld() {
		return diseaseInfoOld;
	}

	public void setDiseaseInfoOld(String diseaseInfoOld) {
		this.diseaseInfoOld = diseaseInfoOld;
	}

	public String getFamilyDiseaseInfo() {
		return familyDiseaseInfo;
	}

	public void setFamilyDiseaseInfo(String familyDiseaseInfo) {
		this.familyDiseaseInfo = familyDiseaseInfo;
	}

	public String getMenstruationdiseaseInfo() {
		return menstruationdiseaseInfo;
	}

	public void setMenstruationdiseaseInfo(String menstruationdiseaseInfo) {
		this.menstruationdiseaseInfo = menstruationdiseaseInfo;
	}

	public String getVisitTime() {
		return visitTime;
	}

	public void setVisitTime(String visitTime) {
		this.visitTime = visitTime;
	}

	public List<String> getImgStringPath() {
		return imgStringPath;
	}

	public void setImgStringPath(List<String> imgStringPath) {
		this.imgStringPath = imgStringPath;
	}

	public OrderInfo getOrderVo() {
		return orderVo;
	}

	public void setOrderVo(OrderInfo orderVo) {
		this.orderVo = orderVo;
	}
}
