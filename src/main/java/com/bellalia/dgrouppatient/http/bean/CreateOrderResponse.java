/*
 * Wraps the order-placing reply's data in a nested Data holder. getData returns null until setData
 * is called, so a caller must check it before reading orderId or gid.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * Reply to placing an order.
 */
public class CreateOrderResponse extends BaseResponse {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * The reply's data.
	 */
	public static class Data extends BaseModel {
		/**
		 * Plain int, 0 until set; this class gives it no meaning of its own.
		 */
		private int orderStatus;
		/**
		 * The chat group of the order.
		 */
		private String gid;
		private String orderId;

		public int getOrderStatus() {
			return orderStatus;
		}

		public void setOrderStatus(int orderStatus) {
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
}
