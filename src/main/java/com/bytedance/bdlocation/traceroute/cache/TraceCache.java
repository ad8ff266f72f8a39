/*
 * Persists long values under string keys in the private SharedPreferences file "TraceRouterCache",
 * through a lazily created process-wide instance. A key that was never written reads as 0.
 */
package com.bytedance.bdlocation.traceroute.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Trace cache
 */

public class TraceCache {
    private static TraceCache instance;
    private SharedPreferences prefs;

    /**
     * 单例模式
     *
     * @param context context
     * @return TraceCache
     */
    public static TraceCache getInstance(Context context) {
        if (instance == null) {
            synchronized (TraceCache.class) {
                if (instance == null) {
                    instance = new TraceCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so extra instances can be built; each one opens the same
     * preferences file.
     */
    public TraceCache(Context context) {
        prefs = context.getSharedPreferences("TraceRouterCache", Context.MODE_PRIVATE);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getLong right after this call sees the new value.
        editor.apply();
    }
}
