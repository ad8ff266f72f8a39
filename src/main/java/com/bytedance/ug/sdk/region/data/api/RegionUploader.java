/*
 * Public entry point: init installs the configuration, and upload and getRegionInfo then rely on
 * it through the cache, network and dispatcher helpers. Until init has run, lookups through
 * RegionConfigHolder return null or false.
 */
package com.bytedance.ug.sdk.region.data.api;

import android.content.Context;

import com.bytedance.ug.sdk.region.data.model.RegionInfo;
import com.bytedance.ug.sdk.region.data.config.RegionConfigHolder;
import com.bytedance.ug.sdk.region.data.cache.RegionCache;
import com.bytedance.ug.sdk.region.data.executor.TaskDispatcher;
import com.bytedance.ug.sdk.region.data.network.RegionNetwork;

public class RegionUploader {


    public static void init(RegionUploadConfig regionUploadConfig) {
        if (regionUploadConfig == null) {
            throw new IllegalArgumentException("the parameter regionUploadConfig must not be null !");
        }
        RegionConfigHolder.setConfig(regionUploadConfig);
    }


    /**
     * Only the callback is checked; the context is passed through unchecked, and both go to
     * RegionNetwork.upload inside a task given to TaskDispatcher.
     */
    public static void upload(final Context context, final UploadCallback uploadCallback) {
        if (uploadCallback == null) {
            throw new IllegalArgumentException("the uploadCallback must not be null !");
        }
        TaskDispatcher.execute(new Runnable() {
            @Override
            public void run() {
                RegionNetwork.upload(context, uploadCallback);
            }
        });
    }


    /**
     * The cached or detected region is returned at once unless forceRefresh is set and that region
     * is null or has status 2. In that case sync returns the freshly fetched value, while async
     * schedules one fetch, skipped if a fetch is already running, and still returns the old value;
     * for example forceRefresh true, sync false and nothing cached returns null.
     */
    public static RegionInfo getRegionInfo(final Context context, boolean forceRefresh, boolean sync) {
        RegionInfo region = RegionCache.getRegion(context);
        if (forceRefresh && (region == null || region.status == 2)) {
            if (sync) {
                return RegionNetwork.fetchRegion(context);
            } else {
                if (!RegionNetwork.isFetching()) {
                    TaskDispatcher.execute(new Runnable() {
                        @Override
                        public void run() {
                            RegionNetwork.fetchRegion(context);
                        }
                    });
                }
            }
        }
        return region;
    }

    public interface UploadCallback {

        void onResult(boolean success, RegionInfo regionInfo);

    }
}
