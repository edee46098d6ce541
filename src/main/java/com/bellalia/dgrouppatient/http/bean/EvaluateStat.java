package com.bellalia.dgrouppatient.http.bean;

/**
 * An evaluation tag and how often patients chose it.
 */
public class EvaluateStat extends BaseModel {
	private String name;
	private int count;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
