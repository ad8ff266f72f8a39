/*
 * Builds one process-wide channel configuration from two sources: a JSON object read from the
 * installed APK file, and a Properties set loaded from the app's assets. getInstance creates it on
 * first use, and the lookups then prefer the JSON, using the properties only when no usable JSON
 * was found or when the caller asks for assets.
 */
package com.welbeno.android.common.config2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;

/**
 * Lazily created channel configuration: JSON embedded in the installed APK, with
 * assets/lorbevel.properties as the fallback.
 */
public class LorbevelConfig {
    private JSONObject json;
    private Properties properties;
    private static volatile LorbevelConfig instance = null;

    /**
     * loadJson swallows its own failures, so an exception caught here comes from the assets step;
     * properties then stays empty while json is kept.
     */
    private LorbevelConfig(Context context) {
        properties = new Properties();
        try {
            json = loadJson(context);
            AssetManager am = context.getApplicationContext().getAssets();
            try (InputStream in = am.open("lorbevel.properties")) {
                properties.load(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 从安装包中读取渠道配置，需包含非空的meta_umeng_channel
    private JSONObject loadJson(Context context) {
        try {
            // Any throwable from reading or parsing lands in the empty catch below and yields
            // null.
            String channelJson = ApkChannelReader.readValue(getSourceDir(context), 1903654775);
            if (TextUtils.isEmpty(channelJson)) {
                return null;
            }
            JSONObject json = new JSONObject(channelJson);
            // JSON without a non-empty channel is discarded as a whole, which sends every later
            // lookup to the properties.
            if (hasChannel(json)) {
                return json;
            }
        } catch (Throwable e) {
        }
        return null;
    }

    private boolean hasChannel(JSONObject json) {
        try {
            // A missing key makes getString throw, and the catch turns that into false.
            String channel = json.getString("meta_umeng_channel");
            return !TextUtils.isEmpty(channel);
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Double-checked locking on the volatile field; the context matters only on the call that
     * creates the instance.
     */
    public static LorbevelConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (LorbevelConfig.class) {
                if (instance == null) {
                    instance = new LorbevelConfig(context);
                }
            }
        }
        return instance;
    }

    private Object getValue(String key, boolean loadFromAssets) {
        try {
            if (loadFromAssets) {
                if (properties.containsKey(key)) {
                    return properties.get(key);
                }
            } else {
                // Once JSON exists it alone answers: a missing key makes json.get throw, the catch
                // returns null, and the properties are not tried.
                if (json != null) {
                    return json.get(key);
                } else if (properties.containsKey(key)) {
                    return properties.get(key);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public String getString(String key, String defVal) {
        return getString(key, defVal, false);
    }

    /**
     * Non-String values, such as a JSON number or boolean, return defVal; values loaded from a
     * properties file are always strings.
     */
    public String getString(String key, String defVal, boolean loadFromAssets) {
        Object value = getValue(key, loadFromAssets);
        if (!(value instanceof String)) {
            return defVal;
        }
        return (String) value;
    }

    /**
     * Returns the raw value, so callers compare its type themselves.
     */
    public Object get(String key) {
        return getValue(key, false);
    }

    /**
     * sourceDir is the path of the installed APK; null is returned when it cannot be obtained.
     */
    private String getSourceDir(Context context) {
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo == null) {
                return null;
            }
            return appInfo.sourceDir;
        } catch (Throwable ignored) {
        }
        return null;
    }
}
