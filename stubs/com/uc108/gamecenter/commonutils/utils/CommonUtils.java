// Stand-in for the host's utilities.
package com.uc108.gamecenter.commonutils.utils;

import android.os.Build;

import org.json.JSONObject;

public class CommonUtils {
    public static String getSdkLoginExtInfo() {
        return "{\"model\":" + JSONObject.quote(Build.MODEL) + ",\"os\":" + JSONObject.quote(Build.VERSION.RELEASE) + "}";
    }
}
