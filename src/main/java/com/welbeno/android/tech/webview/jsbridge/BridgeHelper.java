/*
 * Static hooks: initBridge calls the hybrid bridge library's d.a(), and prepareWebView leaves the
 * view untouched.
 */
package com.welbeno.android.tech.webview.jsbridge;

import android.webkit.WebView;

public class BridgeHelper {
    public BridgeHelper() {
    }

    public static void prepareWebView(WebView view) {
    }

    public static void initBridge() {
        com.bytedance.hybrid.bridge.d.a();
    }
}
