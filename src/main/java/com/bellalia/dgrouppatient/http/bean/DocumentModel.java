/*
 * Holds one article's id, title, copy path and description as plain strings with no logic.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * An article (health science or banner).
 */
public class DocumentModel extends BaseModel {
	private String id;
	private String title;
	/**
	 * Text only; this class builds no address from it.
	 */
	private String copyPath;
	private String description;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCopyPath() {
		return copyPath;
	}

	public void setCopyPath(String copyPath) {
		this.copyPath = copyPath;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
