/*
 * Settings object that the host fills through the nested Builder and hands to RegionUploader.init,
 * which stores it in RegionConfigHolder. The private constructor copies every field from the
 * builder once, and afterwards the values are only read through getters, so changing or reusing
 * the builder after build does not alter a config that already exists. No field is validated, and
 * any dependency left unset stays null. RegionConfigHolder and StorageFacade read those nulls as
 * "use the built-in default" where one exists.
 */
package com.bytedance.ug.sdk.region.data.api;

import android.content.Context;

import com.bytedance.ug.sdk.region.data.depend.Executor2;
import com.bytedance.ug.sdk.region.data.depend.HttpClient;
import com.bytedance.ug.sdk.region.data.depend.LocaleProvider;
import com.bytedance.ug.sdk.region.data.depend.Storage;

public class RegionUploadConfig {

    private boolean enableUpload;
    private String region;
    private HttpClient httpClient;
    private Executor2 executor;
    private Storage storage;
    private LocaleProvider localeProvider;
    private Context context;

    private RegionUploadConfig(Builder builder) {
        if (builder == null) {
            throw new IllegalArgumentException("the parameter can not be null");
        }
        this.enableUpload = builder.enableUpload;
        this.region = builder.region;
        this.httpClient = builder.httpClient;
        this.executor = builder.executor;
        this.storage = builder.storage;
        this.localeProvider = builder.localeProvider;
        this.context = builder.context;
    }

    public Context getContext() {
        return context;
    }

    public String getRegion() {
        return region;
    }

    /**
     * The primitive field is autoboxed here, so this never returns null, and
     * RegionConfigHolder.isEnableUpload unboxes it again.
     */
    public Boolean getEnableUpload() {
        return enableUpload;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public Storage getStorage() {
        return storage;
    }

    public Executor2 getExecutor() {
        return executor;
    }

    public LocaleProvider getLocaleProvider() {
        return localeProvider;
    }

    public static final class Builder {

        /**
         * Upload stays disabled unless setEnableUpload(true) is called.
         */
        private boolean enableUpload = false;
        private String region;
        private HttpClient httpClient;
        private Executor2 executor;
        private Storage storage;
        private LocaleProvider localeProvider;
        private Context context;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setHttpClient(HttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public Builder setExecutor(Executor2 executor) {
            this.executor = executor;
            return this;
        }

        public Builder setEnableUpload(boolean enableUpload) {
            this.enableUpload = enableUpload;
            return this;
        }

        public Builder setStorage(Storage storage) {
            this.storage = storage;
            return this;
        }

        public Builder setLocaleProvider(LocaleProvider localeProvider) {
            this.localeProvider = localeProvider;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Each call creates a new config from the builder's current values, and fields that were
         * never set are passed through as null.
         */
        public RegionUploadConfig build() {
            return new RegionUploadConfig(this);
        }
    }

}
