/*
 * Holds one typed entry of a case history: a type name, its text, and a list of picture entries.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * A typed entry of a case history: text and pictures.
 */
public class IllCaseTypeContentPageVo extends BaseModel {
	private String typeName;
	private String contentTxt;
	/**
	 * Null if it was never set, so a caller must check before iterating; it is stored and returned
	 * by reference.
	 */
	private List<String> contentImages;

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

	public List<String> getContentImages() {
		return contentImages;
	}

	public void setContentImages(List<String> contentImages) {
		this.contentImages = contentImages;
	}
}
