/*
 * Response subclass whose payload is a single OrderDetailNewModel held in data, null until setData
 * is called.
 */
package com.bellalia.dgrouppatient.http.bean;

public class OrderDetailNewResponse extends BaseResponse {

	private static final long serialVersionUID = -4480007329150116181L;

	private OrderDetailNewModel data;

	public OrderDetailNewModel getData() {
		return data;
	}

	public void setData(OrderDetailNewModel data) {
		this.data = data;
	}

}
