/*
 * Single-method callback interface that takes no arguments and returns nothing.
 */
package com.c3733.sdk.listener;

/**
 * logout notify
 *
 */

public interface OnLogoutNotifyListener {
    void onLogout();
}
