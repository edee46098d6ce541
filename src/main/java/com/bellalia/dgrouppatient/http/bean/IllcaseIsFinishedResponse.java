/*
 * Response wrapper that adds one IllcaseIsFinishedData object. Callers read the flag through
 * getData().getIsFinished().
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * 判断病历是否完的请求的服务器返回体javabean
 * 
 * 
 */
public class IllcaseIsFinishedResponse extends BaseResponse {
	private IllcaseIsFinishedData data;

	public IllcaseIsFinishedData getData() {
		return data;
	}

	public void setData(IllcaseIsFinishedData data) {
		this.data = data;
	}
}
