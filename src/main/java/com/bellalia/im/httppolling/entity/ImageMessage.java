package com.bellalia.im.httppolling.entity;

import java.io.Serializable;

/**
 * @Title: ImageMessage.java 
 * @Package com.bellalia.im.httppolling.entity 
 * @Description: 图片消息类
 */
public class ImageMessage implements Serializable {

	/**
	 * An explicit serialVersionUID keeps stored instances readable across compatible field
	 * changes.
	 */
	private static final long serialVersionUID = -6772634266191402457L;
	
	
	public String name;//图片名称
	/**
	 * Size is held as a String, not a number.
	 */
	public String size;//图片大小
	public String uri;//原图url
	public int width;//图片宽度
	public int height;//图片高度
	
}
