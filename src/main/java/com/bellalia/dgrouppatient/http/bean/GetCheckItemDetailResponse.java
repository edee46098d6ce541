/*
 * Response wrapper that adds one GetCheckItemDetailData object as its data, with a fixed
 * serialVersionUID for its serialized form.
 */
package com.bellalia.dgrouppatient.http.bean;

public class GetCheckItemDetailResponse extends BaseResponse{

	private static final long serialVersionUID = -9868779654321564L;
	
	private GetCheckItemDetailData data;

	public GetCheckItemDetailData getData() {
		return data;
	}

	public void setData(GetCheckItemDetailData data) {
		this.data = data;
	}
	
}
