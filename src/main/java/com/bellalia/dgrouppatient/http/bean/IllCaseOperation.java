/*
 * One ill-case operation record. It holds a creation time, a display title, an int type and three
 * optional payload objects: an IllCaseTypeContentPageVo, a CheckBill and a CureRecordAndDiseaseVo.
 * Nothing here ties the type to which payload is set.
 */
package com.bellalia.dgrouppatient.http.bean;

public class IllCaseOperation extends BaseModel {
	/**
	 * A boxed Long, so it is null rather than 0 when absent. Unboxing it into a long without a
	 * check throws a NullPointerException.
	 */
	private Long createTime;
	private IllCaseTypeContentPageVo illCaseTypeContentPageVo;
	private String showtittle;

	/**
	 * Named checkBillPageVo but typed CheckBill. The accessors follow the field name.
	 */
	private CheckBill checkBillPageVo;
	private CureRecordAndDiseaseVo cureRecordAndDiseaseVo;// 病情记录

	/**
	 * A primitive int, so it is 0 until set.
	 */
	private int type;

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public IllCaseTypeContentPageVo getIllCaseTypeContentPageVo() {
		return illCaseTypeContentPageVo;
	}

	public void setIllCaseTypeContentPageVo(IllCaseTypeContentPageVo illCaseTypeContentPageVo) {
		this.illCaseTypeContentPageVo = illCaseTypeContentPageVo;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getShowtittle() {
		return showtittle;
	}

	public void setShowtittle(String showtittle) {
		this.showtittle = showtittle;
	}

	public CheckBill getCheckBillPageVo() {
		return checkBillPageVo;
	}

	public void setCheckBillPageVo(CheckBill checkBillPageVo) {
		this.checkBillPageVo = checkBillPageVo;
	}

	public CureRecordAndDiseaseVo getCureRecordAndDiseaseVo() {
		return cureRecordAndDiseaseVo;
	}

	public void setCureRecordAndDiseaseVo(
			CureRecordAndDiseaseVo cureRecordAndDiseaseVo) {
		this.cureRecordAndDiseaseVo = cureRecordAndDiseaseVo;
	}


}
