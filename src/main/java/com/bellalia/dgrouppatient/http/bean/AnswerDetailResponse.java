/*
 * Wraps an AnswerDetailData payload in the common BaseResponse envelope; data is null until set.
 */
package com.bellalia.dgrouppatient.http.bean;

public class AnswerDetailResponse extends BaseResponse {

	private static final long serialVersionUID = -87877878542786764L;

	private AnswerDetailData data;

	public AnswerDetailData getData() {
		return data;
	}

	public void setData(AnswerDetailData data) {
		this.data = data;
	}
}
