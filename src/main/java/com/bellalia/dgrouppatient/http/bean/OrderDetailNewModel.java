/*
 * Holds one order's detail as private fields behind plain getters and setters: identifiers for the
 * order, message group, patient and user, status and type codes, a price, patient traits, a doctor
 * list and a lead doctor. No accessor checks or converts its value. Whatever is set is returned as
 * is, including null or a status code such as 7.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

public class OrderDetailNewModel extends BaseModel {

	/**
	 * 订单号
	 */
	private String orderNo;

	/**
	 * 订单id
	 */
	private String orderId;

	/**
	 * 当前消息组的id
	 */
	private String msgGroupId;

	/**
	 * 0未付款已取消，1未付款未取消，2已付款待接诊，3会话中待结束，4待评价，5完成待追加
	 */
	private int orderStatus;
	/**
	 * 9 关爱
	 */
	private int orderType;
	/**
	 * 2 病情过程
	 */
	private int packType;

	/**
	 * 病人姓名
	 */
	private String patientName;

	/**
	 * 价格
	 */
	private int price;

	/**
	 * 头像
	 */
	private String headPicFileName;

	/**
	 * ageStr is declared further down the class body. Java lets a member be used before its
	 * declaration there, so this ordering has no effect.
	 */
	public String getAgeStr() {
		return ageStr;
	}

	public void setAgeStr(String ageStr) {
		this.ageStr = ageStr;
	}

	public String getHeadPicFileName() {
		return headPicFileName;
	}

	public void setHeadPicFileName(String headPicFileName) {
		this.headPicFileName = headPicFileName;
	}

	/**
	 * Sex is an int code, and this class defines no mapping for its values.
	 */
	private int sex;

	/**
	 * 用户姓名
	 */
	private String patientUserName;

	/**
	 * doctors holds a list of OrderDoctorBean while doctor holds a single DoctorVo. The two are
	 * set independently and nothing here keeps them in step.
	 */
	private List<OrderDoctorBean> doctors;

	private String area;

	/**
	 * 第一顾问信息
	 */
	private DoctorVo doctor;

	private String patientUserId;

	private String patientId;

	private int timeLong;

	/**
	 * 年龄
	 */
	private String ageStr;

	public String getMsgGroupId() {
		return msgGroupId;
	}

	public void setMsgGroupId(String msgGroupId) {
		this.msgGroupId = msgGroupId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * Returns the stored code unchanged, so callers that branch on status must cope with codes
	 * outside the documented 0 to 5 range.
	 */
	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public int getPackType() {
		return packType;
	}

	public void setPackType(int packType) {
		this.packType = packType;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	/**
	 * Price is an int here, and no unit is defined in this class.
	 */
	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	/**
	 * Returns the list reference held in the field, so changes made through it show up in this
	 * object; it is null until set.
	 */
	public List<OrderDoctorBean> getDoctors() {
		return doctors;
	}

	public void setDoctors(List<OrderDoctorBean> doctors) {
		this.doctors = doctors;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getPatientUserId() {
		return patientUserId;
	}

	public void setPatientUserId(String patientUserId) {
		this.patientUserId = patientUserId;
	}

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	public DoctorVo getDoctor() {
		return doctor;
	}

	public void setDoctor(DoctorVo doctor) {
		this.doctor = doctor;
	}

	public String getPatientUserName() {
		return patientUserName;
	}

	public void setPatientUserName(String patientUserName) {
		this.patientUserName = patientUserName;
	}

	public int getTimeLong() {
		return timeLong;
	}

	public void setTimeLong(int timeLong) {
		this.timeLong = timeLong;
	}

}
