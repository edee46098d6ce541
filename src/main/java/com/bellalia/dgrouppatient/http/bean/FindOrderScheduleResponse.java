package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * The user's schedule entries with a doctor; callers only test whether any exist.
 */
public class FindOrderScheduleResponse extends BaseResponse {
	private List<ScheduleModel> data;

	public List<ScheduleModel> getData() {
		return data;
	}

	public void setData(List<ScheduleModel> data) {
		this.data = data;
	}
}
