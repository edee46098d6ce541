/*
 * Wraps a ConsultPatientModel payload in the BaseResponse envelope with its own serialVersionUID;
 * data is null until set.
 */
package com.bellalia.dgrouppatient.http.bean;

public class ConsultPatientResponse extends BaseResponse {
	private static final long serialVersionUID = -8006533017533060277L;
	
	private ConsultPatientModel data;

	public ConsultPatientModel getData() {
		return data;
	}

	public void setData(ConsultPatientModel data) {
		this.data = data;
	}
	
}
