/*
 * One page of doctor results, holding paging counters and a FindDoctorBean array as public fields.
 */
package com.bellalia.dgrouppatient.http.bean;

public class FindDoctorResult {
	public int pageCount;
	public int pageIndex;
	public int pageSize;
	public int total;
	public FindDoctorBean[] pageData;
}
