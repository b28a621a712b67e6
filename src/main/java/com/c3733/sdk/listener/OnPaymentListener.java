package com.c3733.sdk.listener;

/**
 * SDK支付结果监听器
 *
 */

public interface OnPaymentListener {
    /**
     * 支付成功
     */
    void paySuccess(PaymentInfo paymentInfo);

    /**
     * 支付失败
     *
     * @param msg 失败原因
     */
    void payError(String msg);

    /**
     * 取消支付
     */
    void payCancel();
}
