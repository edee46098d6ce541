package com.bellalia.dgrouppatient.http.bean;

/**
 * Whether a through-train order may still be cancelled, and at what price.
 */
public class ConfirmOrderResponse extends BaseResponse {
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
		 * 1 to 4, the cancel case the screen explains.
		 */
		private int code;
		private float price;

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public float getPrice() {
			return price;
		}

		public void setPrice(float price) {
			this.price = price;
		}
	}
}
