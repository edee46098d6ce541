/*
 * Holds one department's id, name and child list. Leaf flags live only on the Dept children, not
 * here.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * A top-level department and its sub-departments, as read from department.json.
 */
public class DepartmentModel extends BaseModel {
	private String id;
	private String name;
	private List<Dept> children;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Null until set, so code looping over the children must allow for that.
	 */
	public List<Dept> getChildren() {
		return children;
	}

	public void setChildren(List<Dept> children) {
		this.children = children;
	}
}
