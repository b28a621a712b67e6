/*
 * Runnable for one broadcast: run hands the intent to each receiver in a snapshot of the list,
 * passing the manager's appContext as the context.
 */
package com.c3733.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * delivers a broadcast sent off the main thread on the main looper
 *
 */

final class d implements Runnable {

    private LightBroadcastManager manager;
    private List<BroadcastReceiver> receivers;
    private Intent intent;

    d(LightBroadcastManager manager, List<BroadcastReceiver> receivers, Intent intent) {
        this.manager = manager;
        this.receivers = receivers;
        this.intent = intent;
    }

    @Override
    public final void run() {
        // The loop walks a copy, so a receiver that unregisters inside onReceive does not alter
        // the iteration.
        for (BroadcastReceiver receiver : new ArrayList<BroadcastReceiver>(receivers)) {
            receiver.onReceive(manager.appContext, intent);
        }
    }
}
