package com.bellalia.dgrouppatient.http.bean;

/**
 * A question of a question sheet, or one of its options.
 */
public class Question extends BaseModel {
	private String seq;
	private String name;
	private String level;
	private String score;
	private String tips;
	/**
	 * Set by the client: the question an option belongs to.
	 */
	private String parentName;
	/**
	 * Set by the client.
	 */
	private String parentSeq;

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

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getParentSeq() {
		return parentSeq;
	}

	public void setParentSeq(String parentSeq) {
		this.parentSeq = parentSeq;
	}
}
