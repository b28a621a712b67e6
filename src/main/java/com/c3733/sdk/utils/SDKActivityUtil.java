/*
 * Starts SDKActivity in a new task, with the proxy class's fully qualified name in the proxy_type
 * extra and, in the second form, a loader name in loader_name. FLAG_ACTIVITY_NEW_TASK lets a
 * context that is not an Activity start it.
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.content.Intent;

import com.c3733.sdk.SDKActivity;

/**
 * sdk proxy activity
 *
 */

public class SDKActivityUtil {

    public static void startActivity(Context context, Class proxyCls){
        Intent intent = new Intent(context, SDKActivity.class);
        intent.putExtra("proxy_type", proxyCls.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Only the class name string goes into the intent, not the Class object.
     */
    public static void startActivity(Context context, String loaderName, Class proxyCls){
        Intent intent = new Intent(context, SDKActivity.class);
        intent.putExtra("loader_name", loaderName);
        intent.putExtra("proxy_type", proxyCls.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
