package com.bellalia.dgrouppatient.http.bean;

/**
 * An uploaded file.
 */
public class UpLoadDatas extends BaseModel {
	/**
	 * The file's URL.
	 */
	private String oUrl;

	public String getoUrl() {
		return oUrl;
	}

	public void setoUrl(String oUrl) {
		this.oUrl = oUrl;
	}
}
