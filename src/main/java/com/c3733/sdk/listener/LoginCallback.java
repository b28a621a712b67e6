/*
 * Plain result object with two public string fields and no logic.
 */
package com.c3733.sdk.listener;

/**
 * login notify
 *
 */

public class LoginCallback {
    public String mem_id;
    public String user_token;
}
