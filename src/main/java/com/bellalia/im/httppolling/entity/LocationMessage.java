/*
 * Serializable location-message type with no fields beyond its serialVersionUID.
 */
package com.bellalia.im.httppolling.entity;

import java.io.Serializable;

/**
 * @Description: 位置消息
 */
public class LocationMessage implements Serializable {

	private static final long serialVersionUID = 3204458781082268950L;
	
}
