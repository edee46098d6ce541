/*
 * Holds a service pack's doctor id and price. The price is text, so "1990" must be parsed before
 * use, and it then stands for 19.90.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * A service pack.
 */
public class GetPackData extends BaseModel {
	private String doctorId;
	/**
	 * In cents, as text.
	 */
	private String price;

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
