package com.bellalia.im.httppolling.entity;

/**
 * @Description: 语音
 */
public class VoiceMessage {
	
	//文件名
	public String name;
	//文件时长
	public String time;
	//文件ID
	public String uri;

}
