/*
 * Holds one choosable disease type as plain fields with no logic.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * A disease type to choose from; disable marks one already chosen elsewhere.
 */
public class DiseaseType extends BaseModel {
	private String id;
	private String name;
	/**
	 * Unlike Dept, which keeps its leaf flags as text, this flag is a boolean and is false until
	 * set.
	 */
	private boolean leaf;
	private boolean disable;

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

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public boolean isDisable() {
		return disable;
	}

	public void setDisable(boolean disable) {
		this.disable = disable;
	}
}
