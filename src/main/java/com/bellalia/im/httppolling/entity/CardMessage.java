/*
 * Serializable card-message type that carries no fields besides its serialVersionUID.
 */
package com.bellalia.im.httppolling.entity;

import java.io.Serializable;

/**
 * @Description: 名片消息实体类
 */
public class CardMessage implements Serializable {

	private static final long serialVersionUID = -43345426423278177L;
	
}
