package com.bellalia.dgrouppatient.http.bean;

/**
 * A named item of a cure record: a suggested check or a suspected disease.
 */
public class AttentionType extends BaseModel {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
