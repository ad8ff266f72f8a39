// Stand-in for the hybrid JS bridge's module registry (com.bytedance.hybrid.bridge.c_2): c_2.a()
// gives it; a(webView, type, module, replace) registers the module's @BridgeMethod methods for the
// page in that WebView only.
package com.bytedance.hybrid.bridge;

import android.webkit.WebView;

import com.bytedance.sdk.bridge.js.JsBridgeCore;

public class c_2 {
  private static final c_2 INSTANCE = new c_2();

  public static c_2 a() {
    return INSTANCE;
  }

  public <T> void a(WebView webView, Class<T> type, T module, boolean replace) {
    JsBridgeCore.registerModule(module, webView);
  }
}
