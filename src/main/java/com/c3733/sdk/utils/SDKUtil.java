/*
 * Static helpers that read version and channel data and send the SDK's lifecycle broadcasts.
 * Channel and version values come from c.a, called with a file path and an entry name, and its
 * result is parsed as JSON. The results for core.jar and update.jar in the libs directory become
 * Version objects. The init and update helpers send fixed-action intents through
 * LightBroadcastManager, so only receivers registered there for those actions see them.
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.c3733.sdk.entity.BaseVersion;
import com.c3733.sdk.entity.Version;

import java.io.File;

import org.json.JSONObject;

/**
 * SDK utils
 *
 */

public class SDKUtil {

    /**
     * Passes the installed package path and the entry name to c.a. If the result fails to parse or
     * lacks agentgame, the method returns an empty string.
     */
    private static String readAgentGame(Context context, String file) {
        ApplicationInfo info = context.getApplicationInfo();
        String content = c.a(info.sourceDir, file);
        String agentGame = "";
        try{
            JSONObject json = new JSONObject(content);
            agentGame = json.getString("agentgame");
        }catch(Exception e){
            e.printStackTrace();
        }
        return agentGame;
    }

    /**
     * Tries the gamechannel entry first and uses the second entry only when the first gives an
     * empty value.
     */
    public static String getChannelId(Context context){
        String agentGame = readAgentGame(context, "META-INF/gamechannel");
        if(TextUtils.isEmpty(agentGame)){
            agentGame = readAgentGame(context, "META-INF/huosdk");
        }
        return agentGame;
    }

    /**
     * Returns null when the text is empty or any of the three keys is missing, so the caller never
     * gets a half-filled Version. Unlike Version.parseVersion, it discards partial results.
     */
    public static Version getCoreLibVersion(Context context) {
        Version version = null;
        String libPath = DexLoader.getLibsDir(context) + File.separator + "core.jar";
        String versionJson = c.a(libPath, "properties");
        if (!TextUtils.isEmpty(versionJson)) {
            version = new Version();
            try {
                JSONObject json = new JSONObject(versionJson);
                version.versionName = json.getString("version_name");
                version.versionCode = json.getInt("version_code");
                version.describe = json.getString("describe");
            } catch (Exception e) {
                version = null;
            }
        }
        return version;
    }

    /**
     * Same steps as getCoreLibVersion, applied to update.jar.
     */
    public static Version getUpdateLibVersion(Context context) {
        Version version = null;
        String libPath = DexLoader.getLibsDir(context) + File.separator + "update.jar";
        String versionJson = c.a(libPath, "properties");
        if (!TextUtils.isEmpty(versionJson)) {
            version = new Version();
            try {
                JSONObject json = new JSONObject(versionJson);
                version.versionName = json.getString("version_name");
                version.versionCode = json.getInt("version_code");
                version.describe = json.getString("describe");
            } catch (Exception e) {
                version = null;
            }
        }
        return version;
    }

    public static Version getBaseVersion(){
        return new BaseVersion();
    }

    /**
     * Delivered at once when called on the main thread, otherwise posted there.
     */
    public static void initSuccess(){
        Intent initIntent = new Intent("action.init.success");
        LightBroadcastManager.getInstance().sendBroadcast(initIntent);
    }

    /**
     * The message travels in the init_failure_msg extra, which getInitFailureMessage reads back.
     */
    public static void initFailure(String msg){
        Intent intent = new Intent("action.init.failure");
        Bundle bundle = new Bundle();
        bundle.putString("init_failure_msg", msg);
        intent.putExtras(bundle);
        LightBroadcastManager.getInstance().sendBroadcast(intent);
    }

    /**
     * Falls back to a fixed default text when the bundle is null or lacks the key.
     */
    public static String getInitFailureMessage(Bundle data){
        return (data != null)? data.getString("init_failure_msg", "初始化失败"):"初始化失败";
    }

    public static void updateDone(){
        Intent updateIntent = new Intent("action.update.done");
        LightBroadcastManager.getInstance().sendBroadcast(updateIntent);
    }
}
