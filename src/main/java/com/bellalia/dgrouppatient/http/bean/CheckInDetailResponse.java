/*
 * Wraps one patient report in the common result envelope. BaseResponse supplies the result code
 * and message, and Data holds the patient details, hospital record, description and pictures.
 * Every accessor only gets or sets a field, and data stays null until set.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * A patient's report (check-in) record.
 */
public class CheckInDetailResponse extends BaseResponse {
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
		private String patientName;
		/**
		 * 0 when unknown.
		 */
		private long birthday;
		/**
		 * The age is held as a string beside birthday; nothing here derives one from the other.
		 */
		private String patientAge;
		private String message;
		private String phone;
		/**
		 * 1 male, 2 female.
		 */
		private int sex;
		private String hospital;
		private String recordNum;
		/**
		 * 0 when unknown.
		 */
		private long lastCureTime;
		private String description;
		/**
		 * The array is stored and returned by reference, so callers share it; it is null until
		 * set.
		 */
		private String[] imageUrls;

		public String getPatientName() {
			return patientName;
		}

		public void setPatientName(String patientName) {
			this.patientName = patientName;
		}

		public long getBirthday() {
			return birthday;
		}

		public void setBirthday(long birthday) {
			this.birthday = birthday;
		}

		public String getPatientAge() {
			return patientAge;
		}

		public void setPatientAge(String patientAge) {
			this.patientAge = patientAge;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		/**
		 * Returns the raw code; any value other than 1 or 2, including the default 0, has no
		 * meaning given here.
		 */
		public int getSex() {
			return sex;
		}

		public void setSex(int sex) {
			this.sex = sex;
		}

		public String getHospital() {
			return hospital;
		}

		public void setHospital(String hospital) {
			this.hospital = hospital;
		}

		public String getRecordNum() {
			return recordNum;
		}

		public void setRecordNum(String recordNum) {
			this.recordNum = recordNum;
		}

		public long getLastCureTime() {
			return lastCureTime;
		}

		public void setLastCureTime(long lastCureTime) {
			this.lastCureTime = lastCureTime;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String[] getImageUrls() {
			return imageUrls;
		}

		public void setImageUrls(String[] imageUrls) {
			this.imageUrls = imageUrls;
		}
	}
}
