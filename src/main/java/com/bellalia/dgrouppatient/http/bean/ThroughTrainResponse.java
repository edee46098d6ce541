package com.bellalia.dgrouppatient.http.bean;

/**
 * Reply to a through-train order.
 */
public class ThroughTrainResponse extends BaseResponse {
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
		 * The order id.
		 */
		private String id;
		/**
		 * In yuan.
		 */
		private long price;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public long getPrice() {
			return price;
		}

		public void setPrice(long price) {
			this.price = price;
		}
	}
}
