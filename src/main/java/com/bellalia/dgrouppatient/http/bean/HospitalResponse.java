/*
 * Wraps a reply whose data is a list of hospitals, each a pair of hospitalId and hospital name
 * text.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * Hospitals to choose from.
 */
public class HospitalResponse extends BaseResponse {
	private List<HospitalModel> data;

	public List<HospitalModel> getData() {
		return data;
	}

	public void setData(List<HospitalModel> data) {
		this.data = data;
	}

	/**
	 * A hospital.
	 */
	public static class HospitalModel extends BaseModel {
		/**
		 * Both fields are text and null until set; nothing here checks that an id and a name are
		 * both present.
		 */
		private String hospitalId;
		private String hospital;

		public String getHospitalId() {
			return hospitalId;
		}

		public void setHospitalId(String hospitalId) {
			this.hospitalId = hospitalId;
		}

		public String getHospital() {
			return hospital;
		}

		public void setHospital(String hospital) {
			this.hospital = hospital;
		}
	}
}
