/*
 * Supplies configuration to the bridge SDK through BridgeService: an eager config built from the
 * app context, a one-time SDK setup that registers AppBridgeModule and installs UrlAuthChecker,
 * and a lazy config carrying app id, version, user agent and the local asset root. App-level
 * values come from the AppCommonContext service, and reported errors go to ComicLogger.
 */
package com.welbeno.android.tech.webview.jsbridge;

import android.util.Log;

import com.bytedance.sdk.bridge.api.BridgeService;
import com.bytedance.sdk.bridge.b_2;
import com.bytedance.sdk.bridge.js.c_2;
import com.bytedance.services.app.common.context.api.AppCommonContext;
import com.welbeno.android.common.app2.WebHost;
import com.welbeno.android.common.log.ComicLogger;
import com.ss.android.common.applog.x;

public class BridgeServiceImpl implements BridgeService {

    private final static String TAG = "BridgeServiceImpl";
    /**
     * Set by initBridgeSDK so later calls return early; volatile makes the change visible to other
     * threads.
     */
    private volatile boolean isInit = false;

    @Override
    public b_2 initBridgeConfig() {
        Log.d(TAG, "initBridgeConfig");
        AppCommonContext appCommonContext = com.bytedance.news.common.service.manager.d.a(AppCommonContext.class);

        return new b_2.a_2()
                .a(Boolean.valueOf(com.bytedance.article.common.b.a_2.a(appCommonContext.getContext())))
                .c(false).a("bytedance")
                .a(appCommonContext.getContext())
                .d(true).a();
    }

    @Override
    public void initBridgeSDK() {
        if (isInit) {
            return;
        }

        isInit = true;
        com.bytedance.sdk.bridge.e.a.a(new AppBridgeModule());
        com.bytedance.sdk.bridge.js.b.a_2.a.a(true);
        com.bytedance.sdk.bridge.js.b.a_2.a.a().add(com.bytedance.sdk.bridge.js.auth.b.a);
        // UrlAuthChecker makes the bridge's URL checks go through UrlChecker.isAllowedUrl.
        com.bytedance.sdk.bridge.js.auth.a_2.a.a(new UrlAuthChecker());
        com.bytedance.sdk.bridge.js.auth.a_2.a.a().a();
        com.bytedance.sdk.bridge.auth.b_2<String> authChecker = com.bytedance.sdk.bridge.js.auth.c.a()
                .a(com.bytedance.sdk.bridge.js.auth.g.a());
        c_2.a.a(authChecker);
    }

    @Override
    public void reportErrorInfo(String provider, String msg) {
        ComicLogger.error(provider, msg, new Object[0]);
    }


    @Override
    public com.bytedance.sdk.bridge.d initBridgeLazyConfig() {
        AppCommonContext appCommonContext = com.bytedance.news.common.service.manager.d.a(AppCommonContext.class);

        // placeholder app id
        int aid = 0;
        String appVersion = "";
        String ua = "";

        // If the AppCommonContext service is missing, aid 0 and empty version and user agent
        // strings are passed on.
        if (appCommonContext != null) {
            aid = appCommonContext.getAid();
            appVersion = appCommonContext.getVersion();

            // The user agent stays empty when no WebHost is found under this service key.
            WebHost webHost = my.maya.android.sdk.service_seek.ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IGeckoService;", WebHost.class);
            if (webHost != null) {
                ua = webHost.getUserAgent(appCommonContext.getContext());
            }
        }

        return new com.bytedance.sdk.bridge.d.a_2()
                .a(aid)
                .a(appVersion)
                .b(x.a())
                .a(true)
                .c(ua)
                .d("file:///android_asset/article/")
                .a();

    }

}
