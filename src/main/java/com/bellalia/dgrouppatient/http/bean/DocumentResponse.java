/*
 * Wraps one page of articles and the overall count in a nested Data holder; getData is null until
 * set.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * One page of articles.
 */
public class DocumentResponse extends BaseResponse {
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
		 * Holds only the current page; comparing the count loaded so far with total tells whether
		 * more pages remain, e.g. 20 loaded of 37 means more are left.
		 */
		private List<DocumentModel> pageData;
		/**
		 * Number of articles on all pages.
		 */
		private long total;

		public List<DocumentModel> getPageData() {
			return pageData;
		}

		public void setPageData(List<DocumentModel> pageData) {
			this.pageData = pageData;
		}

		public long getTotal() {
			return total;
		}

		public void setTotal(long total) {
			this.total = total;
		}
	}
}
