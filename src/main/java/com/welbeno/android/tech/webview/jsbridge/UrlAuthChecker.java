/*
 * Answers the bridge's URL auth check with UrlChecker.isAllowedUrl.
 */
package com.welbeno.android.tech.webview.jsbridge;

public class UrlAuthChecker extends com.bytedance.sdk.bridge.js.auth.e {


    @Override
    public boolean a(String url) {
        return UrlChecker.isAllowedUrl(url);
    }

}
