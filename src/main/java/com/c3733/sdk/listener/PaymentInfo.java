package com.c3733.sdk.listener;

/**
 * pay callable data
 *
 */

public class PaymentInfo {

    /**
     * Amount of a successful payment, passed back through paySuccess.
     */
    public double amount;
    public String msg;
}
