/*
 * Response subclass whose payload is one CareTemplateDetailData in data, null until set.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * 查询病情关爱详情返回值
 */
public class QueryCarePlanByOrderResponse extends BaseResponse {
	private CareTemplateDetailData data;

	public CareTemplateDetailData getData() {
		return data;
	}

	public void setData(CareTemplateDetailData data) {
		this.data = data;
	}
	
}
