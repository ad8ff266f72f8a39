/*
 * Builds a DeviceInfoProvider, fills its extra params with app identity values, and passes it to
 * m_2.a with three true flags. It then registers two callbacks, both for d_2.ALL: one logs each
 * report under a per-type tag, and one returns an empty map. Each value put here goes into the
 * provider's extra params, which its a() lays over the device values it collects.
 */
package com.welbeno.android.init.device;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.crash.d_2;
import com.bytedance.crash.h_2;
import com.bytedance.crash.m_2;
import com.welbeno.android.common.app2.AppInfoProvider;
import com.ss.android.common.b_2;

import java.util.HashMap;

public class CrashInitializer {

    public static void init(Context context) {
        DeviceInfoProvider provider = new DeviceInfoProvider(context);
        // The service is looked up by an interface descriptor string together with the
        // AppInfoProvider class. Its e, s, q and j results are turned into strings below, so a
        // null from this lookup fails at the first of those calls.
        b_2 appService = my.maya.android.sdk.service_seek.ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IAppContextService;",
                AppInfoProvider.class);
        // Only update_version_code is a fixed literal; aid, version_code, app_version and channel
        // are all read from the service.
        provider.putExtraParam("update_version_code", String.valueOf(13641));
        provider.putExtraParam("aid", String.valueOf(appService.e()));
        provider.putExtraParam("version_code", String.valueOf(appService.s()));
        provider.putExtraParam("app_version", String.valueOf(appService.q()));
        provider.putExtraParam("channel", String.valueOf(appService.j()));

        m_2.a(context, provider, true, true, true);
        m_2.a(new h_2() {
            @Override
            public void a(d_2 crashType, String s, Thread thread) {
                // Only the four listed constants are logged; any other d_2 value matches no case
                // and is silently skipped. The thread name is appended with no separator and is
                // left off when the thread is null. Example: an ANR with message "x" on thread
                // "main" logs "xmain" under "anr_crash".
                switch (crashType) {
                    case NATIVE:
                        Logger.e("native_crash", s + (thread != null ? thread.getName() : ""));
                        break;
                    case ANR:
                        Logger.e("anr_crash", s + (thread != null ? thread.getName() : ""));
                        break;
                    case LAUNCH:
                        Logger.e("launch_crash", s + (thread != null ? thread.getName() : ""));
                        break;
                    case JAVA:
                        Logger.e("java_crash", s + (thread != null ? thread.getName() : ""));
                        break;
                }
            }
        }, d_2.ALL);
        // This callback ignores its argument and returns a new empty map on each call.
        m_2.a(crashType -> new HashMap<>(), d_2.ALL);
    }
}
