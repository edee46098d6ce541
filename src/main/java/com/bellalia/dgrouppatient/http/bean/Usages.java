/*
 * Drug usage entry with a method, a patient group, a quantity, times and a Period; every field
 * except the period is text.
 */
package com.bellalia.dgrouppatient.http.bean;

import android.text.TextUtils;

public class Usages extends BaseModel {

	private String method;// 用法
	private String patients;// 服药人群
	private String quantity;
	private String times;
	private Period period;

	/**
	 * Null is replaced by "" and stored, so getMethod never returns null; an empty value stays
	 * empty.
	 */
	public String getMethod() {
		if (TextUtils.isEmpty(method)) {
			method = "";
		}
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getPatients() {
		return patients;
	}

	public void setPatients(String patients) {
		this.patients = patients;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	/**
	 * times is text here, so its value is not parsed.
	 */
	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public Period getPeriod() {
		return period;
	}

	public void setPeriod(Period period) {
		this.period = period;
	}
}
