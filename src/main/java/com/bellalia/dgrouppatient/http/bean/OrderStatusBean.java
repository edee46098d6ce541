package com.bellalia.dgrouppatient.http.bean;

/**
 * The state of the user's order with a doctor.
 */
public class OrderStatusBean extends BaseModel {
	/**
	 * "2" or "3" while a consultation is open.
	 */
	private String orderStatus;
	private String gid;
	private String orderId;

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
