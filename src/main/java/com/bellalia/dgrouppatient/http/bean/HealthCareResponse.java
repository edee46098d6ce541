/*
 * Wraps a reply whose data is a list of care plan packs. Each pack holds an id, a doctor id, a
 * name, a price in cents and a doctor count.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * A doctor's care plan packs.
 */
public class HealthCareResponse extends BaseResponse {
	private List<HealthCareModel> data;

	public List<HealthCareModel> getData() {
		return data;
	}

	public void setData(List<HealthCareModel> data) {
		this.data = data;
	}

	/**
	 * A care plan pack.
	 */
	public static class HealthCareModel extends BaseModel {
		private String id;
		private String doctorId;
		private String name;
		/**
		 * In cents.
		 */
		private long price;
		/**
		 * Both price and doctorCount are primitives that read 0 when unset; a price of 1990 shows
		 * as 19.90 once divided by 100.
		 */
		private int doctorCount;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getDoctorId() {
			return doctorId;
		}

		public void setDoctorId(String doctorId) {
			this.doctorId = doctorId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public long getPrice() {
			return price;
		}

		public void setPrice(long price) {
			this.price = price;
		}

		public int getDoctorCount() {
			return doctorCount;
		}

		public void setDoctorCount(int doctorCount) {
			this.doctorCount = doctorCount;
		}
	}
}
