/*
 * Carries a city's code and display name as plain string fields, each null until set.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * A second-level area (city) with its code.
 */
public class Area extends BaseModel {
	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
