/*
 * Sends each read and write to the host's Storage when RegionConfigHolder has one, and otherwise
 * to PrefsStorage. The choice is made on every call, so a config installed later applies to the
 * operations that follow.
 */
package com.bytedance.ug.sdk.region.data.cache;

import android.content.Context;

import com.bytedance.ug.sdk.region.data.depend.Storage;
import com.bytedance.ug.sdk.region.data.config.RegionConfigHolder;

class StorageFacade {

	public static boolean save(Context context, String key, String value) {
		Storage storage = RegionConfigHolder.getStorage();
		return storage != null ? storage.save(context, key, value) : PrefsStorage.save(context, key, value);
	}

	public static String load(Context context, String key, String defValue) {
		Storage storage = RegionConfigHolder.getStorage();
		return storage != null ? storage.load(context, key, defValue) : PrefsStorage.load(context, key, defValue);
	}
}
