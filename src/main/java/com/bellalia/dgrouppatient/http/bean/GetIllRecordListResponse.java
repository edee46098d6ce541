/*
 * Wraps a reply in three nested levels: Data holds a list of patients, each patient holds a list
 * of case history summaries. A caller walks getData(), then each PatientIllRecordList, then each
 * IllRecordList. Any level may be null if its field was never set, so each step needs a null
 * check. The patient's sex here is an int, unlike the String sex of GetIllCaseInfoData.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * The user's patients, each with his case histories.
 */
public class GetIllRecordListResponse extends BaseResponse {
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
		 * Null if it was never set, which is different from a list that was set but holds no
		 * patients.
		 */
		private List<PatientIllRecordList> patientIllRecordList;

		public List<PatientIllRecordList> getPatientIllRecordList() {
			return patientIllRecordList;
		}

		public void setPatientIllRecordList(List<PatientIllRecordList> patientIllRecordList) {
			this.patientIllRecordList = patientIllRecordList;
		}

		/**
		 * A patient and his case histories.
		 */
		public static class PatientIllRecordList extends BaseModel {
			private String patientName;
			private String ageStr;
			/**
			 * 1 male, 2 female.
			 */
			private int sex;
			/**
			 * This list is stored and returned by reference; a patient may carry null here if no
			 * records were set.
			 */
			private List<IllRecordList> illRecordList;

			public String getPatientName() {
				return patientName;
			}

			public void setPatientName(String patientName) {
				this.patientName = patientName;
			}

			public String getAgeStr() {
				return ageStr;
			}

			public void setAgeStr(String ageStr) {
				this.ageStr = ageStr;
			}

			public int getSex() {
				return sex;
			}

			public void setSex(int sex) {
				this.sex = sex;
			}

			public List<IllRecordList> getIllRecordList() {
				return illRecordList;
			}

			public void setIllRecordList(List<IllRecordList> illRecordList) {
				this.illRecordList = illRecordList;
			}

			/**
			 * One case history.
			 */
			public static class IllRecordList extends BaseModel {
				/**
				 * The case id uses the same field name as in GetIllCaseInfoData and
				 * GetIllCasePatientData.
				 */
				private String illCaseInfoId;
				private String mainCase;
				/**
				 * A primitive long, so a record without an update time reads 0 rather than null.
				 */
				private long updateTime;
				private String doctorName;

				public String getIllCaseInfoId() {
					return illCaseInfoId;
				}

				public void setIllCaseInfoId(String illCaseInfoId) {
					this.illCaseInfoId = illCaseInfoId;
				}

				public String getMainCase() {
					return mainCase;
				}

				public void setMainCase(String mainCase) {
					this.mainCase = mainCase;
				}

				public long getUpdateTime() {
					return updateTime;
				}

				public void setUpdateTime(long updateTime) {
					this.updateTime = updateTime;
				}

				public String getDoctorName() {
					return doctorName;
				}

				public void setDoctorName(String doctorName) {
					this.doctorName = doctorName;
				}
			}
		}
	}
}
