package com.bellalia.im.httppolling.entity;

import java.io.Serializable;

/**
 * @Title: TextMessage.java 
 * @Package com.bellalia.im.httppolling.entity 
 * @Description: 文本消息
 */

public class TextMessage implements Serializable {

	/**
	 * An explicit serialVersionUID keeps the stream id stable across compatible changes.
	 */
	private static final long serialVersionUID = 6126906671513009474L;
	
	public String content;// 文本消息 

}
