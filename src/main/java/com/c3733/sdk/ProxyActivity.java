/*
 * Base class for screens hosted inside SDKActivity. A subclass, obtained through
 * DexLoader.loadProxy, receives the host Activity through init and passes content, orientation and
 * finish calls on to it. SDKActivity in turn forwards lifecycle, input, window and configuration
 * events back to the overridable hooks here. When set, loader, mAssetManager and mResources
 * replace the host's class loader, assets and resources. startActiity opens another hosted screen
 * by sending a class name and loader name to a new SDKActivity.
 */
package com.c3733.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class ProxyActivity {

	/**
	 * Called from SDKActivity.onCreate once the proxy has been loaded.
	 */
	protected abstract void onCreate(Bundle savedInstanceState);

	/**
	 * Every method that uses this needs init to have run first.
	 */
	private Activity mActivity;

	public ClassLoader loader;

	public AssetManager mAssetManager;
	public Resources mResources;

	public ProxyActivity() {
	}

	public void finish() {
		this.mActivity.finish();
	}

	public Activity getActivity() {
		return this.mActivity;
	}

	public void setBehind() {
		this.mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
	}

	public void setAutoRotate() {
		this.mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	public void setLandscape() {
		this.mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public void setPortrait() {
		this.mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public void setContentView(int resource) {
		this.mActivity.setContentView(resource);
	}

	public void setContentView(View view) {
		this.mActivity.setContentView(view);
	}

	public void setContentView(View view, FrameLayout.LayoutParams params) {
		this.mActivity.setContentView(view, params);
	}

	/**
	 * Returning false lets SDKActivity fall through to the framework's own handling; subclasses
	 * return true to consume the event.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		return false;
	}

	/**
	 * Only a back-key press reaches onBackPressed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A true result from onBackPressed consumes the key; the default false leaves it to the
		// host activity.
		return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& this.onBackPressed();
	}

	public boolean onBackPressed() {
		return false;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	protected void onPause() {
	}

	protected void onResume() {
	}

	protected void onDestroy() {
	}

	protected void onStop() {
	}

	protected void onStart() {
	}

	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}

	public void init(Activity proxyActivity) {
		this.mActivity = proxyActivity;
	}

	public void startActiity(@SuppressWarnings("rawtypes") Class clazz) {
		// Uses "core" as the loader name, the same default SDKActivity applies when the extra is
		// empty.
		this.startActiity("core", clazz);
	}

	public void startActiity(String loaderName,
			@SuppressWarnings("rawtypes") Class clazz) {
		// The two extras are read back in SDKActivity.onCreate to pick the loader and the class to
		// load.
		Intent intent = new Intent(this.mActivity, SDKActivity.class);
		intent.putExtra("proxy_type", clazz.getName());
		intent.putExtra("loader_name", loaderName);
		this.mActivity.startActivity(intent);
	}

}
