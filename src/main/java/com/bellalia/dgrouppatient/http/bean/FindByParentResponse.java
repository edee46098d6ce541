package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * The departments (or diseases) under a parent.
 */
public class FindByParentResponse extends BaseResponse {
	private List<Dept> data;

	public List<Dept> getData() {
		return data;
	}

	public void setData(List<Dept> data) {
		this.data = data;
	}
}
