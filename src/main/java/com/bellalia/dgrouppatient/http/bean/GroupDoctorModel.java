package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * One page of doctors.
 */
public class GroupDoctorModel extends BaseModel {
	private List<GroupDoctorBean> pageData;
	/**
	 * Number of doctors on all pages.
	 */
	private long total;

	public List<GroupDoctorBean> getPageData() {
		return pageData;
	}

	public void setPageData(List<GroupDoctorBean> pageData) {
		this.pageData = pageData;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}
}
