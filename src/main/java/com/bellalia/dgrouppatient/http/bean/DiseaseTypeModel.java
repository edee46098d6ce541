package com.bellalia.dgrouppatient.http.bean;

/**
 * A disease a doctor is expert in.
 */
public class DiseaseTypeModel extends BaseModel {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
