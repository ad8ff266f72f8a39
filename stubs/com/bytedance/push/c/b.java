// Stand-in for the push SDK's base configuration (app id, name, versions, channel, host).
package com.bytedance.push.c;

public class b {
    public final int appId;
    public final String appName;
    public final String versionName;
    public final int updateVersionCode;
    public final String channel;
    public final boolean debug;
    public final String host;
    public final boolean international;

    b(a.Builder builder, String host, boolean international) {
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.versionName = builder.versionName;
        this.updateVersionCode = builder.updateVersionCode;
        this.channel = builder.channel;
        this.debug = builder.debug;
        this.host = host;
        this.international = international;
    }
}
