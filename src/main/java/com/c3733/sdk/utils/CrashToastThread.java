/*
 * Prepares a Looper on its own thread, which a Toast needs off the main thread, shows a fixed
 * message, then loops.
 */
package com.c3733.sdk.utils;

import android.os.Looper;

/**
 * crash perform toast thread
 *
 */

final class CrashToastThread extends Thread{
    @Override
    public final void run()
    {
        Looper.prepare();
        ToastUtil.showLongToast("很抱歉，程序异常");
        Looper.loop();
    }
}
