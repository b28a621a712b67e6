/*
 * Delivers broadcast intents inside the process. Receivers are stored per action string, and
 * sendBroadcast calls onReceive directly with the application context instead of going through the
 * system. A call on the main thread delivers at once, and a call from any other thread is posted
 * to the main looper. init stores the application context and drops all registrations, so
 * receivers registered before it are lost.
 */
package com.c3733.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 模拟广播发送<br>
 */
public class LightBroadcastManager {
	private static LightBroadcastManager instance = new LightBroadcastManager();

	private HashMap<String, List<BroadcastReceiver>> receivers;
	Context appContext;

	private LightBroadcastManager() {
		receivers = new HashMap<String, List<BroadcastReceiver>>();
	}

	public static LightBroadcastManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.appContext = context.getApplicationContext();

		receivers.clear();
	}

	/**
	 * Adds the receiver under every action in the filter and ignores categories and data.
	 * Registering the same receiver twice makes it receive each broadcast twice.
	 */
	public void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
		if (intentFilter == null) {
			return;
		}

		if (receiver == null) {
			return;
		}

		Iterator<String> actions = intentFilter.actionsIterator();
		while (actions.hasNext()) {
			String action = actions.next();
			List<BroadcastReceiver> lst = receivers.get(action);
			if (lst == null) {
				lst = new ArrayList<BroadcastReceiver>();
				receivers.put(action, lst);
			}

			lst.add(receiver);
		}
	}

	public void sendBroadcast(Intent intent) {
		if (intent == null) {
			return;
		}

		String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			return;
		}

		List<BroadcastReceiver> lst = receivers.get(action);
		if (lst == null || lst.isEmpty()) {
			return;
		}

		if(Looper.myLooper() == Looper.getMainLooper()){
			// Iterates a copy, so a receiver that unregisters itself or others during onReceive
			// does not disturb this loop.
			for (BroadcastReceiver receiver : new ArrayList<BroadcastReceiver>(lst)) {
				receiver.onReceive(appContext, intent);
			}
		}else{
			// Off the main thread, dispatch is handed to the main looper instead of running on the
			// calling thread.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new d(this, lst , intent));
		}
	}

	/**
	 * Removes at most one occurrence of the receiver per action. Action lists left empty stay in
	 * the map.
	 */
	public void unregisterReceiver(BroadcastReceiver receiver) {
		Set<String> sets = receivers.keySet();
		Iterator<String> iter = sets.iterator();
		while (iter.hasNext()) {
			String action = iter.next();
			List<BroadcastReceiver> lst = receivers.get(action);
			if (lst != null && !lst.isEmpty()) {
				lst.remove(receiver);
			}
		}
	}
}
