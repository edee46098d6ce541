/*
 * Response subclass carrying one SaveAndNextData payload, null until setData is called.
 */
package com.bellalia.dgrouppatient.http.bean;

public class SaveAndNextResponse extends BaseResponse {
	private SaveAndNextData data;

	public SaveAndNextData getData() {
		return data;
	}

	public void setData(SaveAndNextData data) {
		this.data = data;
	}

}
