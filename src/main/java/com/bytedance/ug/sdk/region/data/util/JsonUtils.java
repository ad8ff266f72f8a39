/*
 * Null-tolerant wrappers around org.json that skip the operation when the object is null or the
 * key is empty. Errors are printed instead of thrown.
 */
package com.bytedance.ug.sdk.region.data.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static void putString(JSONObject jsonObj, String name, String value) {
        if (jsonObj != null && !TextUtils.isEmpty(name)) {
            try {
                jsonObj.put(name, value);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    public static String optString(JSONObject jsonObj, String key, String defaultVal) {
        String ret = defaultVal;

        if (jsonObj == null || TextUtils.isEmpty(key)) {
            return defaultVal;
        }

        try {
            // defaultVal is used only for a null object or an empty key; a missing key gives
            // JSONObject's own fallback, so optString(obj, "x", "d") with no "x" returns "", not
            // "d".
            ret = jsonObj.optString(key);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static int optInt(JSONObject jsonObj, String key, int defaultVal) {
        int ret = defaultVal;

        if (jsonObj == null || TextUtils.isEmpty(key)) {
            return defaultVal;
        }

        try {
            // In the same way, a missing or non-numeric value yields 0 here, not defaultVal.
            ret = jsonObj.optInt(key);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static long optLong(JSONObject jsonObj, String key, long defaultVal) {
        long ret = defaultVal;

        if (jsonObj == null || TextUtils.isEmpty(key)) {
            return defaultVal;
        }

        try {
            // Unlike the two methods above, the default is passed through here, so a missing key
            // returns defaultVal.
            ret = jsonObj.optLong(key, defaultVal);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return ret;
    }
}
