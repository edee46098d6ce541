/*
 * Wraps a doctor's introduction, expertise and online-clinic state in a nested Data holder.
 * getData returns null until set. The role, state and free flags are text, not numbers or
 * booleans, so callers compare them as strings.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * A doctor's introduction and online-clinic state.
 */
public class DoctorIntroResponse extends BaseResponse {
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
		 * "1" doctor, "2" nurse.
		 */
		private String role;
		private String introduction;
		private String skill;
		/**
		 * Null until set, and may be empty; each item carries only a name.
		 */
		private List<DiseaseTypeModel> expertise;
		/**
		 * "1" when the online clinic is open.
		 */
		private String onLineState;
		/**
		 * "true" when the online clinic is free.
		 */
		private String isFree;
		/**
		 * In cents.
		 */
		private long price;

		public String getRole() {
			return role;
		}

		public void setRole(String role) {
			this.role = role;
		}

		public String getIntroduction() {
			return introduction;
		}

		public void setIntroduction(String introduction) {
			this.introduction = introduction;
		}

		public String getSkill() {
			return skill;
		}

		public void setSkill(String skill) {
			this.skill = skill;
		}

		public List<DiseaseTypeModel> getExpertise() {
			return expertise;
		}

		public void setExpertise(List<DiseaseTypeModel> expertise) {
			this.expertise = expertise;
		}

		/**
		 * Text, so test it with equals against "1"; comparing it as an int will not compile.
		 */
		public String getOnLineState() {
			return onLineState;
		}

		public void setOnLineState(String onLineState) {
			this.onLineState = onLineState;
		}

		/**
		 * Text, so test it with equals against "true"; null, as when the field was never set,
		 * counts as not free.
		 */
		public String getIsFree() {
			return isFree;
		}

		public void setIsFree(String isFree) {
			this.isFree = isFree;
		}

		/**
		 * Divide by 100 to show it in whole units: a value of 1500 shows as 15.00.
		 */
		public long getPrice() {
			return price;
		}

		public void setPrice(long price) {
			this.price = price;
		}
	}
}
