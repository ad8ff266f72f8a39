/*
 * Static holder of the config that RegionUploader.init installs. Until a config is set, the
 * getters return null, or false for the upload flag, so callers can fall back to defaults.
 */
package com.bytedance.ug.sdk.region.data.config;

import com.bytedance.ug.sdk.region.data.api.RegionUploadConfig;
import com.bytedance.ug.sdk.region.data.depend.Executor2;
import com.bytedance.ug.sdk.region.data.depend.HttpClient;
import com.bytedance.ug.sdk.region.data.depend.LocaleProvider;
import com.bytedance.ug.sdk.region.data.depend.Storage;
import com.bytedance.ug.sdk.region.data.traceroute.TraceRouterCollectManager;

public class RegionConfigHolder {

    private static RegionUploadConfig config;
    /**
     * Copied from the config on each non-null setConfig and declared volatile, unlike config
     * itself. Passing null to setConfig clears config but leaves this value as it was.
     */
    private static volatile String region;

    public static void setConfig(RegionUploadConfig config) {
        RegionConfigHolder.config = config;
        if (config != null) {
            RegionConfigHolder.region = config.getRegion();
            // Every non-null setConfig starts trace-route collection again with the config's
            // context, which may be null.
            TraceRouterCollectManager.start(config.getContext());
        }
    }

    public static String getRegion() {
        return region;
    }

    public static boolean isEnableUpload() {
        return config == null ? false : config.getEnableUpload();
    }

    public static HttpClient getHttpClient() {
        return config == null ? null : config.getHttpClient();
    }


    public static Executor2 getExecutor() {
        return config == null ? null : config.getExecutor();
    }

    public static Storage getStorage() {
        return config == null ? null : config.getStorage();
    }

    public static LocaleProvider getLocaleProvider() {
        return config == null ? null : config.getLocaleProvider();
    }
}
