/*
 * Turns the four SDK broadcasts into GameSDK state changes and listener calls through the
 * package-private fields of the GameSDK it was built with.
 */
package com.c3733.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.c3733.sdk.utils.SDKUtil;

final class GameSDKReceiver extends BroadcastReceiver {

	private GameSDK sdk;

	GameSDKReceiver(GameSDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Order here: mark initialized, tell the core, notify the init listener, then replay any
		// queued login.
		if ("action.init.success".equals(action)) {
			sdk.initialized = true;
			if (sdk.core != null) {
				try {
					sdk.core.onInitComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (sdk.initListener != null) {
				sdk.initListener.initSuccess();
			}
			// 初始化完成前请求过登录，此时补发登录
			if (sdk.pendingLogin) {
				// Cleared before the replay, so a login that finds no core yet stays queued for the
				// next success.
				sdk.pendingLogin = false;
				// The cast holds because init and login only store Activity arguments in
				// activityContext.
				sdk.login((Activity) sdk.activityContext, sdk.loginListener);
			}
		} else if ("action.init.failure".equals(action)) {
			Bundle extras = intent.getExtras();
			// The message comes only from the broadcast extras.
			String failMsg = SDKUtil.getInitFailureMessage(extras);
			Log.i("3733", "init failure:" + failMsg);
			if (sdk.initListener != null)
				sdk.initListener.initFailure(failMsg);
		} else if ("action.logout".equals(action)) {
			if (sdk.logoutListener != null) {
				sdk.logoutListener.onLogout();
			}
		} else if ("action.update.done".equals(action)) {
			// Loading the core here does not report success; that still waits for the success
			// action.
			sdk.loadCore();
		}
	}
}
