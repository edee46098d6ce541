/*
 * Response wrapper that adds one GetFirstQuestionData object as its data, null until setData is
 * called.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * 定义获取问题响应内容的model
 *
 */
public class GetFirstQuestionResponse extends BaseResponse{
	
	private GetFirstQuestionData data;

	public GetFirstQuestionData getData() {
		return data;
	}

	public void setData(GetFirstQuestionData data) {
		this.data = data;
	}
	
}
