/*
 * Integer codes for the state of an application: pending, accepted or refused.
 */
package com.bellalia.im.entity;

public class ApplyStatus {
	public static final int ing=0;//申请中
	public static final int ok=1;//同意
	public static final int no=2;//不同意
}
