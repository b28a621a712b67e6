package com.c3733.sdk.listener;

/**
 * SDK登录结果监听器
 *
 */
public interface OnLoginListener {
    /**
     * 登录成功
     */
    void loginSuccess(LoginCallback callback);

    /**
     * 登录失败
     *
     * @param msg 失败原因
     */
    void loginError(String msg);

    /**
     * 取消登录
     */
    void loginCancel();
}
