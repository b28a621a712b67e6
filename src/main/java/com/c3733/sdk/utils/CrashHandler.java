/*
 * Installs a process-wide handler for uncaught exceptions. The handler logs the throwable and
 * shows a toast from a separate thread. It then passes the stack trace text and a path to
 * sdk_log.txt on external storage to c.a, pauses three seconds and kills the process. init must
 * run first, because it saves the previous default handler and registers this one in its place.
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler defaultHandler;// 系统默认的UncaughtException处理类

	private static CrashHandler instance;// CrashHandler实例

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public final void init(Context context) {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();// 获取系统默认的UncaughtException处理器
		Thread.setDefaultUncaughtExceptionHandler(this);// 设置该CrashHandler为系统默认的
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable, so only in that case does the
		// saved previous handler receive the exception.
		if (handleException(ex)) {// 自定义异常处理
			// 如果处理了，等待3秒再退出，以便提示显示和日志写入
			SystemClock.sleep(3000);

			Process.killProcess(Process.myPid());
			System.exit(1);
		} else if (defaultHandler != null) {// 如果自定义的没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
		}

	}

	/**
	 * 自定义异常处理，这里是将异常信息保存到本地硬盘
	 * 
	 * @param ex
	 *            异常信息
	 * @return true代表处理该异常，不再向上抛异常，false相反
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}

		Log.e("CrashHandler", "error info", ex);

		String stackTrace = Log.getStackTraceString(ex);
        // toast
        new CrashToastThread().start();

		c.a(stackTrace, Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "sdk_log.txt", false);

		return true;
	}

}
