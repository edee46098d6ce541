/*
 * Callback through which a payment flow reports its outcome.
 */
package com.bellalia.dgrouppatient.utils.pay;

public interface PayListener {
	/**
	 * 获得支付的结果
	 */
	public abstract void onPayResult(int statusCode, String memo);
}
