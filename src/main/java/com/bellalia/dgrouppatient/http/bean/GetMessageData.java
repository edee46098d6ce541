/*
 * Holds one message on a care item: the writer's name and icon, the text, when it was created, any
 * pictures, and a voice entry. The creation time is kept as ready-made text rather than a number,
 * so sorting or arithmetic on it needs parsing by the caller.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * A message left on a care item.
 */
public class GetMessageData extends BaseModel {
	private String userName;
	private String userIcon;
	private String message;
	private String createTimeStr;
	/**
	 * A list of picture entries, stored and returned by reference; null if it was never set.
	 */
	private List<String> images;
	/**
	 * The voice file's URL.
	 */
	private String voice;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}
}
