/*
 * Stand-in for the SDK's update module (update.jar), which is outside code. With no update server
 * here, it reads the installed libs' versions, finds nothing newer and reports the update done.
 */
package com.c3733.sdk.update;

import android.content.Context;
import android.util.Log;

import com.c3733.sdk.entity.Version;
import com.c3733.sdk.utils.SDKUtil;

public class Update {

    public Update(Context context) {
        Version core = SDKUtil.getCoreLibVersion(context);
        Version update = SDKUtil.getUpdateLibVersion(context);
        Log.i("3733", "core " + (core == null ? "none" : core.versionName) + ", update "
                + (update == null ? "none" : update.versionName) + ": nothing newer");
        SDKUtil.updateDone();
    }
}
