/*
 * Response subclass carrying one OrderDiseaseData payload through getData and setData, with a
 * fixed serialVersionUID.
 */
package com.bellalia.dgrouppatient.http.bean;

public class OrderDiseaseResponse extends BaseResponse{


	private static final long serialVersionUID = 5965445941612243367L;
	
	private OrderDiseaseData data;

	public OrderDiseaseData getData() {
		return data;
	}

	public void setData(OrderDiseaseData data) {
		this.data = data;
	}
	
}
