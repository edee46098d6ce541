package com.bellalia.dgrouppatient.http.bean;

/**
 * A tag a patient may choose when evaluating a doctor.
 */
public class GetEvaluationItem extends BaseModel {
	private String id;
	private String name;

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
}
