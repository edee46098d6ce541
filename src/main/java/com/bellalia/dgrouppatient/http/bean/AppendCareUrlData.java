/*
 * Serializable holder for a single follow-up URL string, the payload of AppendCareUrlResponse.
 */
package com.bellalia.dgrouppatient.http.bean;

public class AppendCareUrlData extends BaseModel {
	private String followUrl;


	public String getFollowUrl() {
		return followUrl;
	}

	public void setFollowUrl(String followUrl) {
		this.followUrl = followUrl;
	}
}
