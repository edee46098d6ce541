package com.bellalia.dgrouppatient.http.bean;

/**
 * A department (or disease) under a parent. Lists answer either leaf or isLeaf, and callers
 * read the one their list answers.
 */
public class Dept extends BaseModel {
	private String id;
	private String name;
	/**
	 * "true" or "false".
	 */
	private String leaf;
	/**
	 * "1" for a leaf, "0" otherwise.
	 */
	private String isLeaf;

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

	public String getLeaf() {
		return leaf;
	}

	public void setLeaf(String leaf) {
		this.leaf = leaf;
	}

	public String getIsLeaf() {
		return isLeaf;
	}

	public void setIsLeaf(String isLeaf) {
		this.isLeaf = isLeaf;
	}
}
