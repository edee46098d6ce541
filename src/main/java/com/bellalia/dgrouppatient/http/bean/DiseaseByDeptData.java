/*
 * Serializable holder for a list of DiseaseType entries in the field diseaseType; the list is null
 * until set.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

public class DiseaseByDeptData extends BaseModel{
	
	private static final long serialVersionUID = 8035730584635378583L;
	private List<DiseaseType> diseaseType;

	public List<DiseaseType> getDiseaseType() {
		return diseaseType;
	}

	public void setDiseaseType(List<DiseaseType> diseaseType) {
		this.diseaseType = diseaseType;
	}
	
	
	
}
