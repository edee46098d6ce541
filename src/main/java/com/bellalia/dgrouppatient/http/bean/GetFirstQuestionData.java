/*
 * Holds the current question of a sheet: its place, its text, its choices and the tips to show.
 * Count and place are text, so a caller must parse them to compare; for example seq "3" and
 * totalCount "10" mean the third of ten questions.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * The current question of a question sheet.
 */
public class GetFirstQuestionData extends BaseModel {
	private String totalCount;
	private String seq;
	private String name;
	/**
	 * 0 or 1 choice, 2 or 3 text.
	 */
	private int type;
	/**
	 * Null until set, and may be empty for the text types, which need no choices.
	 */
	private List<Question> options;
	/**
	 * 1 once the sheet is done.
	 */
	private int finished;
	/**
	 * Tips and marked words are free text, each null until set.
	 */
	private String preTips;
	private String markedWords;
	/**
	 * Text only; this class builds no address from the icon paths.
	 */
	private String patientIconPath;
	private String doctorIconPath;

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<Question> getOptions() {
		return options;
	}

	public void setOptions(List<Question> options) {
		this.options = options;
	}

	public int getFinished() {
		return finished;
	}

	public void setFinished(int finished) {
		this.finished = finished;
	}

	public String getPreTips() {
		return preTips;
	}

	public void setPreTips(String preTips) {
		this.preTips = preTips;
	}

	public String getMarkedWords() {
		return markedWords;
	}

	public void setMarkedWords(String markedWords) {
		this.markedWords = markedWords;
	}

	public String getPatientIconPath() {
		return patientIconPath;
	}

	public void setPatientIconPath(String patientIconPath) {
		this.patientIconPath = patientIconPath;
	}

	public String getDoctorIconPath() {
		return doctorIconPath;
	}

	public void setDoctorIconPath(String doctorIconPath) {
		this.doctorIconPath = doctorIconPath;
	}
}
