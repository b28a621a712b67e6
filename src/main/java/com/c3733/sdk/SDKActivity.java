/*
 * Hosts a ProxyActivity subclass named in its launch intent. onCreate loads the proxy through
 * DexLoader, and each later lifecycle, window and configuration callback is passed to the proxy
 * before the framework's own handling. Asset, resource and class-loader lookups return the proxy's
 * replacement only when both the proxy and that field are non-null. If loading fails, a toast is
 * shown and the activity finishes, and every later callback sees a null proxy and runs only the
 * superclass.
 */
package com.c3733.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.c3733.sdk.utils.DexLoader;
import com.c3733.sdk.utils.ToastUtil;

public class SDKActivity extends Activity {

	private ProxyActivity proxy;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Short-circuits: if the proxy returns true, super is never called and the event counts as
		// handled; false or no proxy falls back to super.
		return this.proxy != null && this.proxy.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
	}
	
	@Override
	public AssetManager getAssets() {
		// May be called before onCreate has set proxy, hence the null check.
		return this.proxy != null && this.proxy.mAssetManager != null ? this.proxy.mAssetManager : super.getAssets();
	}
	@Override
	public ClassLoader getClassLoader() {
		return this.proxy != null && this.proxy.loader != null ? this.proxy.loader : super.getClassLoader();
	}
	
	@Override
	public Resources getResources() {
		return this.proxy != null && this.proxy.mResources != null ? this.proxy.mResources : super.getResources();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super is not called here, so a result goes only to the proxy.
		if(this.proxy != null)
			this.proxy.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(this.proxy != null)
			this.proxy.onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A missing or empty loader_name falls back to "core" below.
		String loaderName = getIntent().getStringExtra("loader_name");
		String proxyType = getIntent().getStringExtra("proxy_type");
		
		proxy = DexLoader.getInstance().loadProxy(this, TextUtils.isEmpty(loaderName)? "core" : loaderName, proxyType);
		
		// Finishing without onCreate on a proxy leaves every forwarding method on its super-only
		// path.
		if(proxy == null) {
			ToastUtil.showShortToast("动态库加载失败");
			finish();
		} else 
			proxy.onCreate(savedInstanceState);
	}
	@Override
	protected void onDestroy() {
		// The proxy is torn down before the framework's onDestroy runs.
		if(this.proxy != null)
			this.proxy.onDestroy();
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same short-circuit as dispatchTouchEvent: a true result from the proxy suppresses the
		// default back handling.
		return this.proxy != null && this.proxy.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		if(this.proxy != null)
			this.proxy.onPause();
		super.onPause();
	}
	@Override
	protected void onResume() {
		if(this.proxy != null)
			this.proxy.onResume();
		super.onResume();
	}
	@Override
	protected void onStart() {
		if(this.proxy != null)
			this.proxy.onStart();
		super.onStart();
	}
	@Override
	protected void onStop() {
		if(this.proxy != null)
			this.proxy.onStop();
		super.onStop();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.proxy != null && this.proxy.onTouchEvent(event) || super.onTouchEvent(event);
	}
	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		if(this.proxy != null)
			this.proxy.onWindowAttributesChanged(params);
		super.onWindowAttributesChanged(params);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(this.proxy != null)
			this.proxy.onWindowFocusChanged(hasFocus);
		super.onWindowFocusChanged(hasFocus);
	}
	
}
