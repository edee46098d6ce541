package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * One page of the user's orders.
 */
public class FindOrderData extends BaseModel {
	private List<OrderInfo> pageData;
	/**
	 * Number of orders on all pages.
	 */
	private long total;

	public List<OrderInfo> getPageData() {
		return pageData;
	}

	public void setPageData(List<OrderInfo> pageData) {
		this.pageData = pageData;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}
}
