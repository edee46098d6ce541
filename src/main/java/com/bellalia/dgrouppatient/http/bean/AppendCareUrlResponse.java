/*
 * Wraps an AppendCareUrlData payload in the BaseResponse envelope; data is null until set.
 */
package com.bellalia.dgrouppatient.http.bean;

public class AppendCareUrlResponse extends BaseResponse {
	private AppendCareUrlData data;

	public AppendCareUrlData getData() {
		return data;
	}

	public void setData(AppendCareUrlData data) {
		this.data = data;
	}
}
