/*
 * Wraps a reply whose data is the list of GroupMember entries; the list is null if it was never
 * set.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * The members of a consultation group.
 */
public class GroupMemberResponse extends BaseResponse {
	private List<GroupMember> data;

	public List<GroupMember> getData() {
		return data;
	}

	public void setData(List<GroupMember> data) {
		this.data = data;
	}
}
