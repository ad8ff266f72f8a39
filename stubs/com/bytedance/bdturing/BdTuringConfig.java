// Stand-in for the verification SDK's configuration.
package com.bytedance.bdturing;

import android.content.Context;

public class BdTuringConfig {
    private String appId;
    private String appName;
    private String regionType;
    private String language;
    private String locale;
    private String channel;
    private String deviceId;
    private String installId;
    private int challengeCode;
    private EventClient eventClient;

    public BdTuringConfig setLocale(String locale) {
        this.locale = locale;
        return this;
    }

    public BdTuringConfig setLanguage(String language) {
        this.language = language;
        return this;
    }

    public BdTuringConfig setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public BdTuringConfig setInstallId(String installId) {
        this.installId = installId;
        return this;
    }

    public BdTuringConfig setChallengeCode(int challengeCode) {
        this.challengeCode = challengeCode;
        return this;
    }

    public static class Builder {
        private final BdTuringConfig config = new BdTuringConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder regionType(String regionType) {
            config.regionType = regionType;
            return this;
        }

        public Builder language(String language) {
            config.language = language;
            return this;
        }

        public Builder locale(String locale) {
            config.locale = locale;
            return this;
        }

        public Builder channel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder deviceId(String deviceId) {
            config.deviceId = deviceId;
            return this;
        }

        public Builder installId(String installId) {
            config.installId = installId;
            return this;
        }

        public Builder eventClient(EventClient eventClient) {
            config.eventClient = eventClient;
            return this;
        }

        public BdTuringConfig build(Context context) {
            return config;
        }
    }
}
