package com.bellalia.dgrouppatient.http.bean;

import java.io.Serializable;

public class UsageList implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 用法
	 */
	public String method; // 用法,"用法：口服、研磨","口服","口服","研碎吞服"
	/**
	 * times is an int here, while Usages keeps times as a String.
	 */
	public int times;// 次数,"一天三次","1","1","3"
	public Period period;// "{ "number": "1", "text": "1", "unit": "次"}"

	/**
	 * 每次用药数量
	 */
	public String quantity;// 每次用药量,5毫克,1片,1片,2片 ,1片
	public String patients;// "服药人群,成人,逢单号服用"

	/**
	 * Period keeps number as a String, so parse it before any arithmetic.
	 */
	public static class Period {
		public String number;
		public String text;
		public String unit;
	}

}
