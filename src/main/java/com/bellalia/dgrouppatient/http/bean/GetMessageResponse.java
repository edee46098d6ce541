package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * The messages left on a care item.
 */
public class GetMessageResponse extends BaseResponse {
	private List<GetMessageData> data;

	public List<GetMessageData> getData() {
		return data;
	}

	public void setData(List<GetMessageData> data) {
		this.data = data;
	}
}
