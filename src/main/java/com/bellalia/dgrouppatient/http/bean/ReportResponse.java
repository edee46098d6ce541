package com.bellalia.dgrouppatient.http.bean;

/**
 * Reply to a patient report; data is the new check-in id.
 */
public class ReportResponse extends BaseResponse {
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
