/*
 * Holds one order: ids and number, type and status codes, chat session data, the doctor or
 * doctors, patient details, times, money, pack details, payment and refund data, and a check-in
 * object. Several values appear twice in different forms, and nothing here keeps the pairs in
 * step: msgGroupId directly and inside orderSession, a single doctorVo beside the doctorVos list,
 * patientAge beside age, and price in cents beside money as text. createTime and appointTime hold
 * milliseconds as text, so a caller parses them, for example with Long.parseLong, before building
 * a time; an unset one is null and must be checked first. Every accessor stores or returns its
 * field as given.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * An order.
 */
public class OrderInfo extends BaseModel {
	/**
	 * orderId and orderNo are separate strings; nothing links one to the other.
	 */
	private String orderId;
	private String orderNo;
	/**
	 * 1 pack, 2 report, 3 online clinic, 4 care plan, 5 follow-up, 6 through train, 7 consultation.
	 */
	private int orderType;
	/**
	 * packType, orderStatus and orderSessionStatus are primitive ints, so each reads 0 when unset;
	 * for orderType, which sits just above, 0 matches none of its seven listed codes.
	 */
	private int packType;
	private int orderStatus;
	private int orderSessionStatus;
	/**
	 * A nested session object that is null until set; a group id can be found here or in
	 * msgGroupId below, and the two can differ.
	 */
	private OrderSession orderSession;
	private String msgGroupId;
	private String doctorId;
	/**
	 * doctorVo holds one doctor, and doctorVos holds the list used by consultation orders; either
	 * may be null, and setting one does not set the other.
	 */
	private DoctorVo doctorVo;
	/**
	 * The doctors of a consultation order.
	 */
	private List<DoctorVo> doctorVos;
	/**
	 * Patient details start here. Their sex is an int, while GetIllCaseInfoData and
	 * GetIllCasePatientData keep sex as the strings "1" and "2", so copying a value between them
	 * needs a conversion, for example 2 becomes "2".
	 */
	private String patientId;
	private String patientName;
	/**
	 * patientAge and age are separate text fields, and birthday is text too; none of them is
	 * derived from another.
	 */
	private String patientAge;
	private String age;
	private String birthday;
	/**
	 * 1 male, 2 female.
	 */
	private int sex;
	private String telephone;
	private String area;
	private String remarks;
	/**
	 * Milliseconds, as text.
	 */
	private String createTime;
	/**
	 * Milliseconds, as text.
	 */
	private String appointTime;
	/**
	 * In cents.
	 */
	private long price;
	/**
	 * money is text kept beside the long price and is not computed from it; setting a price of
	 * 1990 cents does not put "19.90" into money.
	 */
	private String money;
	/**
	 * Minutes of service, as text.
	 */
	private String timeLong;
	/**
	 * timeLong, just above, is text as well: "30" means thirty minutes once parsed. The pack id
	 * and name follow, and both are null until set.
	 */
	private String packId;
	private String packName;
	private String diseaseId;
	/**
	 * payNo and refundStatus are both text; refundStatus is not an int like the other status
	 * fields.
	 */
	private String payNo;
	private String refundStatus;
	/**
	 * A nested check-in object that is null until set.
	 */
	private CheckInVo checkInVo;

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

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public int getOrderSessionStatus() {
		return orderSessionStatus;
	}

	public void setOrderSessionStatus(int orderSessionStatus) {
		this.orderSessionStatus = orderSessionStatus;
	}

	public OrderSession getOrderSession() {
		return orderSession;
	}

	public void setOrderSession(OrderSession orderSession) {
		this.orderSession = orderSession;
	}

	public String getMsgGroupId() {
		return msgGroupId;
	}

	public void setMsgGroupId(String msgGroupId) {
		this.msgGroupId = msgGroupId;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public DoctorVo getDoctorVo() {
		return doctorVo;
	}

	public void setDoctorVo(DoctorVo doctorVo) {
		this.doctorVo = doctorVo;
	}

	public List<DoctorVo> getDoctorVos() {
		return doctorVos;
	}

	public void setDoctorVos(List<DoctorVo> doctorVos) {
		this.doctorVos = doctorVos;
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

	public String getPatientAge() {
		return patientAge;
	}

	public void setPatientAge(String patientAge) {
		this.patientAge = patientAge;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getAppointTime() {
		return appointTime;
	}

	public void setAppointTime(String appointTime) {
		this.appointTime = appointTime;
	}

	public long getPrice() {
		return price;
	}

	public void setPrice(long price) {
		this.price = price;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTimeLong() {
		return timeLong;
	}

	public void setTimeLong(String timeLong) {
		this.timeLong = timeLong;
	}

	public String getPackId() {
		return packId;
	}

	public void setPackId(String packId) {
		this.packId = packId;
	}

	public String getPackName() {
		return packName;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public String getDiseaseId() {
		return diseaseId;
	}

	public void setDiseaseId(String diseaseId) {
		this.diseaseId = diseaseId;
	}

	public String getPayNo() {
		return payNo;
	}

	public void setPayNo(String payNo) {
		this.payNo = payNo;
	}

	public String getRefundStatus() {
		return refundStatus;
	}

	public void setRefundStatus(String refundStatus) {
		this.refundStatus = refundStatus;
	}

	public CheckInVo getCheckInVo() {
		return checkInVo;
	}

	public void setCheckInVo(CheckInVo checkInVo) {
		this.checkInVo = checkInVo;
	}

	/**
	 * The chat session of an order.
	 */
	public static class OrderSession extends BaseModel {
		/**
		 * Only the group id is kept here, separate from OrderInfo's own msgGroupId field.
		 */
		private String msgGroupId;

		public String getMsgGroupId() {
			return msgGroupId;
		}

		public void setMsgGroupId(String msgGroupId) {
			this.msgGroupId = msgGroupId;
		}
	}
}
