package com.bellalia.dgrouppatient.http.bean;

/**
 * Whether an order has a case history.
 */
public class HasIllCaseResponse extends BaseResponse {
	/**
	 * 0 when it has none.
	 */
	private int data;

	public int getData() {
		return data;
	}

	public void setData(int data) {
		this.data = data;
	}
}
