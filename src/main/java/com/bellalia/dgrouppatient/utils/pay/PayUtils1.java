package com.bellalia.dgrouppatient.utils.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The payment helper of the second pay type (payType 2, paid with the order info the server
 * signs). That payment service can't be had here, so this is a plain stand-in: pay(orderInfo)
 * pays nothing and tells the PayListener, on the main thread, that the order was not paid (result
 * status 7000, one that the pay screens show with its message).
 */
public class PayUtils1 {

    /** The payment service's result status for an order that was not paid. */
    private static final int STATUS_NOT_PAID = 7000;

    private final PayListener mListener;

    public PayUtils1(Context context, PayListener listener) {
        mListener = listener;
    }

    /** Reports the order as not paid. */
    public void pay(String orderInfo) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPayResult(STATUS_NOT_PAID, "支付失败，订单尚未支付");
                }
            }
        });
    }
}
