/*
 * Puts the DiseaseType list directly in data, unlike DiseaseByDeptData, which nests it one level
 * deeper.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

public class DiseaseByDeptResponse extends BaseResponse{
	private static final long serialVersionUID = 5263744740212148731L;
	
	private List<DiseaseType> data;

	public List<DiseaseType> getData() {
		return data;
	}

	public void setData(List<DiseaseType> data) {
		this.data = data;
	}
	
}
