package com.bellalia.dgrouppatient.http.bean;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * What the payment channel needs to pay an order.
 */
public class PayResponse extends BaseResponse {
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
	public static class Data {
		/**
		 * For WeChat pay.
		 */
		private PayReq payReq;
		/**
		 * For Alipay.
		 */
		private String orderInfo;

		public PayReq getPayReq() {
			return payReq;
		}

		public void setPayReq(PayReq payReq) {
			this.payReq = payReq;
		}

		public String getOrderInfo() {
			return orderInfo;
		}

		public void setOrderInfo(String orderInfo) {
			this.orderInfo = orderInfo;
		}
	}
}
