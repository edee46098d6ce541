/*
 * Wraps a doctor's basic card in a nested Data holder. getData returns null until set, so callers
 * must check it before reading any field.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * A doctor's basic card.
 */
public class DoctorBaseInfoResponse extends BaseResponse {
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
		private String name;
		/**
		 * A file name, not a full path; turning it into an address is left to the caller.
		 */
		private String headPicFileName;
		private String title;
		private String hospital;
		/**
		 * One string, not a list, even when a doctor belongs to more than one department.
		 */
		private String departments;
		/**
		 * Kept as text, so leading zeros or letters pass through unchanged.
		 */
		private String doctorNum;
		/**
		 * Text only; it holds no link to a group object.
		 */
		private String groupName;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getHeadPicFileName() {
			return headPicFileName;
		}

		public void setHeadPicFileName(String headPicFileName) {
			this.headPicFileName = headPicFileName;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getHospital() {
			return hospital;
		}

		public void setHospital(String hospital) {
			this.hospital = hospital;
		}

		public String getDepartments() {
			return departments;
		}

		public void setDepartments(String departments) {
			this.departments = departments;
		}

		public String getDoctorNum() {
			return doctorNum;
		}

		public void setDoctorNum(String doctorNum) {
			this.doctorNum = doctorNum;
		}

		public String getGroupName() {
			return groupName;
		}

		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}
	}
}
