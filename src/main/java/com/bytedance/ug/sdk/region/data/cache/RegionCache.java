/*
 * Keeps the current region in a static field, backed by stored data and, failing both, by
 * device-based detection. emptyRegion is a sentinel compared by identity that means "storage was
 * checked and held nothing usable", so later getRegion calls skip the storage read and detect
 * directly. Detected regions are returned but never cached or saved here; only saveRegion changes
 * the cached value.
 */
package com.bytedance.ug.sdk.region.data.cache;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ug.sdk.region.data.model.RegionInfo;
import com.bytedance.ug.sdk.region.data.executor.TaskDispatcher;
import com.bytedance.ug.sdk.region.data.util.TelephonyUtils;

/**
 * 缓存地区
 *
 */
public class RegionCache {

	private static final RegionInfo emptyRegion   = RegionInfo.fromCode("");
	private static       RegionInfo cachedRegion;

	/**
	 * The in-memory value changes at once, while writing the code under "bd_region" is handed to
	 * TaskDispatcher.
	 */
	public static void saveRegion(final Context context, final RegionInfo regionInfo) {
		if (regionInfo == null) {
			return;
		}
		cachedRegion = regionInfo;
		TaskDispatcher.execute(new Runnable() {
			@Override
			public void run() {
				StorageFacade.save(context, "bd_region", regionInfo.getCode());
			}
		});
	}

	public static RegionInfo getRegion(final Context context) {
		if (cachedRegion == emptyRegion || isCachedRegionStale()) {
			return detectRegion(context);
		}
		if (cachedRegion != null) {
			return cachedRegion;
		}
		RegionInfo regionInfo = RegionInfo.fromCode(StorageFacade.load(context, "bd_region", null), 1);
		if (regionInfo != null && regionInfo.isValid()) {
			cachedRegion = regionInfo;
			return regionInfo;
		}
		cachedRegion = emptyRegion;
		return detectRegion(context);
	}

	/**
	 * Has a side effect: an invalid cached region is replaced by the sentinel, so that value is
	 * only checked once.
	 */
	private static boolean isCachedRegionStale() {
		boolean stale = cachedRegion != null && !cachedRegion.isValid();
		if (stale) {
			cachedRegion = emptyRegion;
		}
		return stale;
	}

	public static RegionInfo detectRegion(Context context) {
		String region = detectRegionCode(context);
		if (TextUtils.isEmpty(region)) {
			return null;
		}
		return RegionInfo.fromCode(region);
	}



	private static String detectRegionCode(Context context) {
        //依次尝试网络国家码、SIM卡国家码、系统国家码
        String region = TelephonyUtils.getNetworkCountryIso2(context);
        if (!TextUtils.isEmpty(region)) {
            return region;
        }
        region = TelephonyUtils.getSimCountryIso2(context);
        if (!TextUtils.isEmpty(region)) {
            return region;
        }
        return TelephonyUtils.getSystemCountry();

	}
}
