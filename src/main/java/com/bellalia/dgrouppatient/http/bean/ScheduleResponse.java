/*
 * Wraps a schedule reply whose data holds a pageData list of schedule entries; either level may be
 * null when the reply lacks it.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * The user's coming schedule.
 */
public class ScheduleResponse extends BaseResponse {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * The reply's data.
	 */
	public static class Data extends BaseModel {
		/**
		 * Null until set, and returned as the same list.
		 */
		private List<ScheduleModel> pageData;

		public List<ScheduleModel> getPageData() {
			return pageData;
		}

		public void setPageData(List<ScheduleModel> pageData) {
			this.pageData = pageData;
		}
	}
}
