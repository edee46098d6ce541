/*
 * Models both a recorded answer sheet and its single answers with this one type, nesting the
 * answers through the answers list. Every accessor only gets or sets a field, with no checks.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * A recorded answer sheet, or one answer in it (answers holds the single answers).
 */
public class AnswerDetailData extends BaseModel {
	private String createTimeStr;
	private String markedWords;
	/**
	 * The list is of this same type, so each single answer is itself an AnswerDetailData; it is
	 * null until set.
	 */
	private List<AnswerDetailData> answers;
	private String questionName;
	private String answer;
	/**
	 * 1 to 3; the higher, the more serious.
	 */
	private int level;
	private String tips;

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	public String getMarkedWords() {
		return markedWords;
	}

	public void setMarkedWords(String markedWords) {
		this.markedWords = markedWords;
	}

	public List<AnswerDetailData> getAnswers() {
		return answers;
	}

	public void setAnswers(List<AnswerDetailData> answers) {
		this.answers = answers;
	}

	public String getQuestionName() {
		return questionName;
	}

	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	/**
	 * Returns the stored value unchecked; it is 0 when never set, which lies outside the
	 * documented 1 to 3.
	 */
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}
}
