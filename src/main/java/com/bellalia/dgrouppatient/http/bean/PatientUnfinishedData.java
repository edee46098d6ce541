/*
 * Describes one outstanding care item for the patient, with who sent it and when, plus three
 * optional detail objects: a life scale, a survey or a check. Each detail type carries only a
 * display name. The type field is meant to pick the detail in use, but nothing here links them:
 * each setter stores its value independently, so readers must check the chosen detail for null.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * A care item the patient has still to do.
 */
public class PatientUnfinishedData extends BaseModel {
	private String id;
	/**
	 * The kind of item, which says which of the three items is set.
	 */
	private int type;
	/**
	 * A long that defaults to 0 when never set; this class applies no unit or time zone to it.
	 */
	private long fullSendTime;
	private String doctorName;
	private String doctorIconPath;
	/**
	 * Any number of these three, from none to all, may be non-null at once, since no setter clears
	 * the others.
	 */
	private LifeScaleItem lifeScaleItem;
	private SurveyItem surveyItem;
	private CheckItem checkItem;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getFullSendTime() {
		return fullSendTime;
	}

	public void setFullSendTime(long fullSendTime) {
		this.fullSendTime = fullSendTime;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDoctorIconPath() {
		return doctorIconPath;
	}

	public void setDoctorIconPath(String doctorIconPath) {
		this.doctorIconPath = doctorIconPath;
	}

	public LifeScaleItem getLifeScaleItem() {
		return lifeScaleItem;
	}

	public void setLifeScaleItem(LifeScaleItem lifeScaleItem) {
		this.lifeScaleItem = lifeScaleItem;
	}

	public SurveyItem getSurveyItem() {
		return surveyItem;
	}

	public void setSurveyItem(SurveyItem surveyItem) {
		this.surveyItem = surveyItem;
	}

	public CheckItem getCheckItem() {
		return checkItem;
	}

	public void setCheckItem(CheckItem checkItem) {
		this.checkItem = checkItem;
	}

	/**
	 * A life scale.
	 */
	public static class LifeScaleItem extends BaseModel {
		private String lifeScaleName;

		public String getLifeScaleName() {
			return lifeScaleName;
		}

		public void setLifeScaleName(String lifeScaleName) {
			this.lifeScaleName = lifeScaleName;
		}
	}

	/**
	 * A survey.
	 */
	public static class SurveyItem extends BaseModel {
		private String surveyName;

		public String getSurveyName() {
			return surveyName;
		}

		public void setSurveyName(String surveyName) {
			this.surveyName = surveyName;
		}
	}

	/**
	 * A check.
	 */
	public static class CheckItem extends BaseModel {
		private String checkName;

		public String getCheckName() {
			return checkName;
		}

		public void setCheckName(String checkName) {
			this.checkName = checkName;
		}
	}
}
