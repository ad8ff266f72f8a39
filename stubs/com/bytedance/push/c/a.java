// Stand-in for the push SDK's configuration base class that an app extends; the defaults of the
// hooks are those of a plain configuration.
package com.bytedance.push.c;

import android.app.Application;

public abstract class a implements a_2 {
    private final Application application;

    public a(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /** a new base-configuration builder */
    protected Builder a() {
        return new Builder();
    }

    protected b b(Builder builder, String host, boolean international) {
        return new b(builder, host, international);
    }

    public boolean enableAutoInit() {
        return true;
    }

    public boolean enableAutoRequestSettings() {
        return true;
    }

    public boolean enableAutoStart() {
        return true;
    }

    public b getBDPushBaseConfiguration() {
        return null;
    }

    public com.bytedance.push.interfaze.e getCustomNotificationBuilder() {
        return null;
    }

    public String getProcess() {
        return null;
    }

    public com.bytedance.push.interfaze.b getI18nCommonParams() {
        return null;
    }

    public com.bytedance.push.interfaze.k getPushMsgShowInterceptor() {
        return null;
    }

    public com.bytedance.push.interfaze.v getOnPushClickListener() {
        return null;
    }

    public com.bytedance.push.interfaze.f getEventSender() {
        return null;
    }

    public static class Builder {
        int appId;
        String appName;
        String versionName;
        int updateVersionCode;
        String channel;
        boolean debug;

        public Builder a(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder a(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder b(String value) {
            if (versionName == null) {
                versionName = value;
            } else {
                channel = value;
            }
            return this;
        }

        public Builder c(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder c(int updateVersionCode) {
            this.updateVersionCode = updateVersionCode;
            return this;
        }
    }
}
