/*
 * Response wrapper that adds a single GetIllCasePatientData object as its data.
 */
package com.bellalia.dgrouppatient.http.bean;

public class GetIllCasePatientResponse  extends BaseResponse {
	private GetIllCasePatientData data;

	public GetIllCasePatientData getData() {
		return data;
	}

	public void setData(GetIllCasePatientData data) {
		this.data = data;
	}

}
