/*
 * Pairs a province's code and name with its cities, each an Area, giving a two-level tree; the
 * accessors store and return references unchecked.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * A top-level area (province) and its cities, as read from area.json.
 */
public class AreaModel extends BaseModel {
	private String code;
	private String name;
	/**
	 * The list is kept by reference, so a change to the list returned here also changes this
	 * model.
	 */
	private List<Area> children;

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

	public List<Area> getChildren() {
		return children;
	}

	public void setChildren(List<Area> children) {
		this.children = children;
	}
}
