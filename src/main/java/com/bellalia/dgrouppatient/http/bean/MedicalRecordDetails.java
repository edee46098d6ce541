/*
 * Holds one page of case history summaries plus the total across all pages. A caller can tell
 * whether more pages remain by comparing the count loaded so far with total: after two pages of 10
 * with a total of 25, one more page is left.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * One page of a patient's case histories.
 */
public class MedicalRecordDetails extends BaseModel {
	private List<PageDataEntity> pageData;
	/**
	 * Number of case histories on all pages.
	 */
	private long total;

	public List<PageDataEntity> getPageData() {
		return pageData;
	}

	public void setPageData(List<PageDataEntity> pageData) {
		this.pageData = pageData;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	/**
	 * One case history.
	 */
	public static class PageDataEntity extends BaseModel {
		private String doctorName;
		private String mainCase;

		public String getDoctorName() {
			return doctorName;
		}

		public void setDoctorName(String doctorName) {
			this.doctorName = doctorName;
		}

		public String getMainCase() {
			return mainCase;
		}

		public void setMainCase(String mainCase) {
			this.mainCase = mainCase;
		}

		/**
		 * Declared after the methods, but it is still one of the entry's three fields.
		 */
		private String doctorId;

		public String getDoctorId() {
			return doctorId;
		}

		public void setDoctorId(String doctorId) {
			this.doctorId = doctorId;
		}
	}
}
