/*
 * Holds an order together with its illness description, the seeDoctorMsg text, picture paths and
 * the list of cure records. The order is an OrderInfo read through getOrderVO, with a capital VO,
 * unlike getOrderVo in OrderDetailData, so code that moves between the two classes must use the
 * matching accessor.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * An order with its illness description and the doctors' cure records.
 */
public class OrderDiseaseData extends BaseModel {
	private OrderInfo orderVO;
	/**
	 * The cure records are stored by reference and are null if never set.
	 */
	private List<CureRecord> cureRecordList;
	private String diseaseDesc;
	private String seeDoctorMsg;
	private List<String> imgStringPath;

	public OrderInfo getOrderVO() {
		return orderVO;
	}

	public void setOrderVO(OrderInfo orderVO) {
		this.orderVO = orderVO;
	}

	public List<CureRecord> getCureRecordList() {
		return cureRecordList;
	}

	public void setCureRecordList(List<CureRecord> cureRecordList) {
		this.cureRecordList = cureRecordList;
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

	public List<String> getImgStringPath() {
		return imgStringPath;
	}

	public void setImgStringPath(List<String> imgStringPath) {
		this.imgStringPath = imgStringPath;
	}
}
