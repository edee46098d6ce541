/*
 * Wraps an order detail reply as data, then orderVo, which holds the order id, the price, the
 * appointment time and the list of doctors. A caller reaches the doctors through
 * getData().getOrderVo().getDoctorVos(), and each step returns null if its field was never set.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * An order's details.
 */
public class GetOrderDetailResponse extends BaseResponse {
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
		private OrderVo orderVo;

		public OrderVo getOrderVo() {
			return orderVo;
		}

		public void setOrderVo(OrderVo orderVo) {
			this.orderVo = orderVo;
		}

		/**
		 * The order.
		 */
		public static class OrderVo extends BaseModel {
			private String orderId;
			/**
			 * In cents.
			 */
			private long price;
			/**
			 * A long here, unlike the text appointTime of OrderInfo; an unset value reads as 0.
			 */
			private long appointTime;
			private List<DoctorVo> doctorVos;

			public String getOrderId() {
				return orderId;
			}

			public void setOrderId(String orderId) {
				this.orderId = orderId;
			}

			public long getPrice() {
				return price;
			}

			public void setPrice(long price) {
				this.price = price;
			}

			public long getAppointTime() {
				return appointTime;
			}

			public void setAppointTime(long appointTime) {
				this.appointTime = appointTime;
			}

			public List<DoctorVo> getDoctorVos() {
				return doctorVos;
			}

			public void setDoctorVos(List<DoctorVo> doctorVos) {
				this.doctorVos = doctorVos;
			}
		}
	}
}
