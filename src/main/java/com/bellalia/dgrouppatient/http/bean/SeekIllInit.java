/*
 * Describes one kind of case material a patient may add: its id, display name, category id and
 * data type, all kept as unchecked strings.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * A kind of case material the patient may add.
 */
public class SeekIllInit extends BaseModel {
	private String id;
	private String typeName;
	private String categoryId;
	/**
	 * Kept as text, so comparing kinds means comparing strings, not numbers.
	 */
	private String dataType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
}
