package com.bellalia.dgrouppatient.http.bean;

/**
 * How many help requests are left.
 */
public class GetRemainTimeResponse extends BaseResponse {
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
