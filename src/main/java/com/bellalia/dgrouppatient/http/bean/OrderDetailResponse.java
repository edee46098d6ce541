/*
 * Response subclass carrying one OrderDetailData payload through getData and setData, with a fixed
 * serialVersionUID.
 */
package com.bellalia.dgrouppatient.http.bean;

public class OrderDetailResponse extends BaseResponse{


	private static final long serialVersionUID = 5781645835114866304L;
	
	private OrderDetailData data;

	public OrderDetailData getData() {
		return data;
	}

	public void setData(OrderDetailData data) {
		this.data = data;
	}
	
}
