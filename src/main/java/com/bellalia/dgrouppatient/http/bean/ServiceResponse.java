/*
 * Wraps a reply listing a doctor's service packs. Each pack has an id, its doctor's id, a name, an
 * image, a pack type, a price and a time limit, plus a free flag.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * A doctor's service packs.
 */
public class ServiceResponse extends BaseResponse {
	private List<ServiceModel> data;

	public List<ServiceModel> getData() {
		return data;
	}

	public void setData(List<ServiceModel> data) {
		this.data = data;
	}

	/**
	 * A service pack.
	 */
	public static class ServiceModel extends BaseModel {
		/**
		 * The fields below are plain values: each setter stores its argument unchanged, with no
		 * range or consistency checks.
		 */
		private String id;
		private String doctorId;
		private String name;
		private String image;
		/**
		 * 0 online clinic, 1 text, 2 phone, 3 care plan.
		 */
		private int packType;
		/**
		 * In cents.
		 */
		private long price;
		/**
		 * Text, not a number, so any unit or duration inside it is left for the display to
		 * interpret.
		 */
		private String timeLimit;
		/**
		 * A public field with no getter or setter that defaults to false; nothing ties it to
		 * price, so a price of 0 with isFree false can occur.
		 */
		public boolean isFree;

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

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public int getPackType() {
			return packType;
		}

		public void setPackType(int packType) {
			this.packType = packType;
		}

		public long getPrice() {
			return price;
		}

		public void setPrice(long price) {
			this.price = price;
		}

		public String getTimeLimit() {
			return timeLimit;
		}

		public void setTimeLimit(String timeLimit) {
			this.timeLimit = timeLimit;
		}
	}
}
