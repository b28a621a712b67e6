/*
 * Carries an SDK version's name, numeric code and description, filled either by direct field
 * writes or from a JSON object through parseVersion.
 */
package com.c3733.sdk.entity;

import android.util.Log;

import org.json.JSONObject;

/**
 * SDK Version
 *
 */

public class Version {

    public String describe;
    public String versionName;
    public int versionCode;

    public Version(){

    }

    public Version(String versionJson){
        try{
            parseVersion(new JSONObject(versionJson));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public Version(JSONObject versionJson){
        parseVersion(versionJson);
    }

    /**
     * Reads version_name, version_code and describe in that order and logs any failure. A missing
     * key stops the reads at that point, so JSON holding only version_name leaves versionCode at 0
     * and describe null.
     */
    protected void parseVersion(JSONObject versionJson){
        try {
            if(versionJson != null) {
                versionName = versionJson.getString("version_name");
                versionCode = versionJson.getInt("version_code");
                describe = versionJson.getString("describe");
            }
        }catch (Exception e){
            Log.e("sdk", "parse verions error!!");
            e.printStackTrace();
        }
    }
}
