/*
 * Response wrapper that adds a single GetIllCaseInfoData object as its data.
 */
package com.bellalia.dgrouppatient.http.bean;

public class GetIllCaseInfoResponse extends BaseResponse{

	private GetIllCaseInfoData data;

	public GetIllCaseInfoData getData() {
		return data;
	}

	public void setData(GetIllCaseInfoData data) {
		this.data = data;
	}

}
