/*
 * Wraps a reply whose data is a list of case-history entries, each tagged with a type id and type
 * name and holding free text plus image references. The list and the entry objects are handed out
 * as stored, so a caller that changes them changes this reply.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * The typed entries of a case history.
 */
public class PatientDiseaseDataResponse extends BaseResponse {
	/**
	 * Null until set; the getter returns this same list, not a copy.
	 */
	private List<PatientDiseaseData> data;

	public List<PatientDiseaseData> getData() {
		return data;
	}

	public void setData(List<PatientDiseaseData> data) {
		this.data = data;
	}

	/**
	 * One typed entry of a case history.
	 */
	public static class PatientDiseaseData extends BaseModel {
		private String illCaseInfoId;
		private String illCaseTypeId;
		private String typeName;
		private String contentTxt;
		/**
		 * Returned as the same array, so writing into it through the getter changes this entry; it
		 * may be null when no images were set.
		 */
		private String[] contentImages;

		public String getIllCaseInfoId() {
			return illCaseInfoId;
		}

		public void setIllCaseInfoId(String illCaseInfoId) {
			this.illCaseInfoId = illCaseInfoId;
		}

		public String getIllCaseTypeId() {
			return illCaseTypeId;
		}

		public void setIllCaseTypeId(String illCaseTypeId) {
			this.illCaseTypeId = illCaseTypeId;
		}

		public String getTypeName() {
			return typeName;
		}

		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}

		public String getContentTxt() {
			return contentTxt;
		}

		public void setContentTxt(String contentTxt) {
			this.contentTxt = contentTxt;
		}

		public String[] getContentImages() {
			return contentImages;
		}

		public void setContentImages(String[] contentImages) {
			this.contentImages = contentImages;
		}
	}
}
