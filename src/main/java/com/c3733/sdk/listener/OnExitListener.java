/*
 * Callback interface with two no-argument notification methods that return nothing.
 */
package com.c3733.sdk.listener;

/**
 * exit notify
 *
 */

public interface OnExitListener {
    void onExit();
    void onBackGame();
}
