/*
 * Contract for the runtime-loaded core; GameSDK forwards each public call to it and catches any
 * exception, and GameSDKReceiver calls onInitComplete on the success action.
 */
package com.c3733.sdk;

import android.app.Activity;

import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;

public interface SDKInterface {

	public Object extend(String id, Object... args);

	/**
	 * Called once by loadCore right after loading; failures are reported as init failures.
	 */
	public void init();

	public void login(Activity activity, OnLoginListener loginListener);
	
	public void logout();

	public void pay(Activity activity, PayParams payParams, OnPaymentListener paymentListener);

	public void submitRoleInfo(RoleInfo roleInfo);

	public void exit(Activity activity, OnExitListener exitListener);

	public void onInitComplete();

}
