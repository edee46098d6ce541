/*
 * Serializable result holding an array of treatment records. Each record gives order, patient and
 * doctor ids, a creation time, advice texts, image and voice string arrays, drug suggestions and
 * two lists of AttentionType.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.io.Serializable;
import java.util.List;

public class TreatmentRecoResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	public int resultCode;
	public String resultMsg;
	public Data[] data;

	public static class Data implements Serializable {
		public String orderId;
		public String patientId;
		public String doctorId;
		public long createTime;
		public String consultAdvise;
		public String treatAdvise;
		public String drugAdvise;
		public String[] images;
		public String[] voices;
		public String attention;
		public PatientDrugSuggestList patientDrugSuggestList;
		public List<AttentionType> consultAdviseDiseaseList;
		public List<AttentionType> checkSuggestList;
	}

}
