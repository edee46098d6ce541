package com.bellalia.dgrouppatient.http.bean;

/**
 * A province or city, as read from province.json.
 */
public class Province extends BaseModel {
	private String proID;
	private String name;

	public String getProID() {
		return proID;
	}

	public void setProID(String proID) {
		this.proID = proID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
