package com.bellalia.im.httppolling.entity;

/**
 * @Title: SessionStatus.java 
 * @Package com.bellalia.im.httppolling.entity 
 * @Description: 图文咨询订单状态
 */
public class SessionStatus extends OrderStatus{
	
	/**
	 * These values start at 15, so they never collide with the 0 to 5 inherited from OrderStatus.
	 * Both 15 and 20 are labelled as in service.
	 */
	public static final int serviceing = 15;// 服务中
	public static final int service_timeout = 16;// 服务超时
	public static final int patient_cancel = 17;// 患者取消
	public static final int sevice_cancel = 18;// 图文取消
	public static final int waiting_service = 19;// 待服务
	public static final int sevice_ing = 20;// 服务中
	
}
