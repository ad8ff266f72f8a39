// Stand-in for the push SDK's entry point: keeps the configuration, the registered ids and the push
// switch. There is no push server behind it.
package com.bytedance.push;

import android.content.Context;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();
    private com.bytedance.push.c.a_2 configuration;
    private String deviceId;
    private String installId;
    private String clientUdid;

    public static b_2 a() {
        return INSTANCE;
    }

    /** init with the app's configuration */
    public void a(com.bytedance.push.c.a_2 configuration) {
        this.configuration = configuration;
    }

    /** register this device for push */
    public void a(String deviceId, String installId, String clientUdid) {
        this.deviceId = deviceId;
        this.installId = installId;
        this.clientUdid = clientUdid;
    }

    /** turn the in-app push switch on or off */
    public void a(Context context, boolean enable) {
        com.ss.android.pushmanager.setting.b.a().a(enable);
    }
}
