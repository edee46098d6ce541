/*
 * Holds one answer of a question sheet as plain strings. Unlike the other classes here, it does
 * not extend BaseModel. Each value read back is the last one set, with null for fields never set.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * One answer of a question sheet, as sent with saveAndNext. Empty values are left out of the request.
 */
public class ExamParam {
	private String careItemId;
	private String userId;
	/**
	 * The question's number, held as text.
	 */
	private String seq;
	private String questionName;
	private String answerStr;
	private String level;
	/**
	 * Level and score are text too, so a caller must parse them before any comparison or sum.
	 */
	private String score;
	/**
	 * Optional text, null until set.
	 */
	private String remark;

	public String getCareItemId() {
		return careItemId;
	}

	public void setCareItemId(String careItemId) {
		this.careItemId = careItemId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getQuestionName() {
		return questionName;
	}

	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}

	public String getAnswerStr() {
		return answerStr;
	}

	public void setAnswerStr(String answerStr) {
		this.answerStr = answerStr;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
