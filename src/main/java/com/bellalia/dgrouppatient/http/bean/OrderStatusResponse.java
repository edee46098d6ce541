package com.bellalia.dgrouppatient.http.bean;

/**
 * The state of the user's order with a doctor.
 */
public class OrderStatusResponse extends BaseResponse {
	private OrderStatusBean data;

	public OrderStatusBean getData() {
		return data;
	}

	public void setData(OrderStatusBean data) {
		this.data = data;
	}
}
