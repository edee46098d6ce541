package com.bellalia.im.httppolling.entity;

/**
 * @Title: OrderStatus.java 
 * @Package com.bellalia.im.httppolling.entity 
 * @Description: 订单状态
 */
public class OrderStatus {

	/**
	 * These are plain int constants, so SessionStatus can extend them. The values run from 0 to 5.
	 */
	public static final int unknown = 0;// 未知
	public static final int awaiting_make_an_appointment = 1;// 待预约
	public static final int awaiting_payment = 2;// 待支付
	public static final int paid = 3;//已付费
	public static final int completed = 4;// 已完成
	public static final int canceled = 5;// 取消

}
