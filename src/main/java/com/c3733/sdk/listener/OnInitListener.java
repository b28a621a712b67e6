package com.c3733.sdk.listener;

/**
 * SDK初始化回调
 *
 */

public interface OnInitListener {
    /**
     * Success counterpart of initFailure, which receives a reason text.
     */
    void initSuccess();

    /**
     * 初始化失败
     *
     * @param msg 失败原因
     */
    void initFailure(String msg);
}
