/*
 * Holds one consultation's record: free-text advice, two AttentionType lists, image and voice
 * lists, the drug suggestions and the patient. All fields are independent and nothing is derived,
 * so each getter returns the value last set, or null.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * A doctor's record of one consultation: advice, suggested checks, suspected diseases, drugs and media.
 */
public class CureRecord extends BaseModel {
	private String consultAdvise;
	/**
	 * Both this list and the disease list hold AttentionType items, so code handling one kind can
	 * be reused for the other.
	 */
	private List<AttentionType> checkSuggestList;
	private List<AttentionType> consultAdviseDiseaseList;
	/**
	 * Each list setter stores the list it is given by reference, without copying, so later changes
	 * to that list show through the getter.
	 */
	private List<String> images;
	private List<String> voices;
	/**
	 * Callers read the field directly as well.
	 */
	public PatientDrugSuggestList patientDrugSuggestList;
	/**
	 * Free text kept apart from the structured drug suggestions; setting one does not change the
	 * other.
	 */
	private String drugAdvise;
	private PatientItem patient;

	public String getConsultAdvise() {
		return consultAdvise;
	}

	public void setConsultAdvise(String consultAdvise) {
		this.consultAdvise = consultAdvise;
	}

	public List<AttentionType> getCheckSuggestList() {
		return checkSuggestList;
	}

	public void setCheckSuggestList(List<AttentionType> checkSuggestList) {
		this.checkSuggestList = checkSuggestList;
	}

	public List<AttentionType> getConsultAdviseDiseaseList() {
		return consultAdviseDiseaseList;
	}

	public void setConsultAdviseDiseaseList(List<AttentionType> consultAdviseDiseaseList) {
		this.consultAdviseDiseaseList = consultAdviseDiseaseList;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public List<String> getVoices() {
		return voices;
	}

	public void setVoices(List<String> voices) {
		this.voices = voices;
	}

	/**
	 * This getter and its setter act on the public field, so a direct write to that field is seen
	 * here, and a setter call is seen by code reading the field.
	 */
	public PatientDrugSuggestList getPatientDrugSuggestList() {
		return patientDrugSuggestList;
	}

	public void setPatientDrugSuggestList(PatientDrugSuggestList patientDrugSuggestList) {
		this.patientDrugSuggestList = patientDrugSuggestList;
	}

	public String getDrugAdvise() {
		return drugAdvise;
	}

	public void setDrugAdvise(String drugAdvise) {
		this.drugAdvise = drugAdvise;
	}

	public PatientItem getPatient() {
		return patient;
	}

	public void setPatient(PatientItem patient) {
		this.patient = patient;
	}
}
