/*
 * Plain holder for a finished flag and a patient id, extending no base type. The flag's getter is
 * getIsFinished, and the flag reads false until set.
 */
package com.bellalia.dgrouppatient.http.bean;

public class IllcaseIsFinishedData {
	private boolean isFinished;
	private String patientId;

	public boolean getIsFinished() {
		return isFinished;
	}

	public void setIsFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}
}
