/*
 * Response subclass whose data is a list of PatientUnfinishedData, null until set; getData returns
 * that same list.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

public class PatientUnfinishedResponse extends BaseResponse {

	private List<PatientUnfinishedData> data;

	public List<PatientUnfinishedData> getData() {
		return data;
	}

	public void setData(List<PatientUnfinishedData> data) {
		this.data = data;
	}

}
