// Stand-in for the hybrid JS bridge's event sender (com.bytedance.hybrid.bridge.a_2): a(webView,
// event, data) sends an event to the page. It shares the SDK bridge's core
// (com.bytedance.sdk.bridge.js.JsBridgeCore).
package com.bytedance.hybrid.bridge;

import android.webkit.WebView;

import com.bytedance.sdk.bridge.js.JsBridgeCore;

import org.json.JSONObject;

public class a_2 {
  public static void a(WebView webView, String event, JSONObject data) {
    JsBridgeCore.sendEvent(event, data, webView);
  }
}
