/*
 * Default key/value store that StorageFacade uses when no custom Storage is configured, keeping
 * strings in the private preferences file "bd_region_data_sdk".
 */
package com.bytedance.ug.sdk.region.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 使用SharedPreferences存储地区信息
 *
 */
class PrefsStorage {

    /**
     * A null context or any thrown error gives false; true only means the edit was queued, because
     * apply writes to disk asynchronously.
     */
    public static boolean save(Context context, String key, String value) {
        if (context == null) {
            return false;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("bd_region_data_sdk", Context.MODE_PRIVATE);
            sp.edit().putString(key, value).apply();
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Gives defValue on a null context or on any error.
     */
    public static String load(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("bd_region_data_sdk", Context.MODE_PRIVATE);
            return sp.getString(key, defValue);
        } catch (Throwable t) {
            t.printStackTrace();
            return defValue;
        }
    }
}
