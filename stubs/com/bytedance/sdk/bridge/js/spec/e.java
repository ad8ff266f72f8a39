// Stand-in for the JS bridge SDK's event sender (com.bytedance.sdk.bridge.js.spec.e): e.a.a(event,
// data, webView) sends an event to the page.
package com.bytedance.sdk.bridge.js.spec;

import android.webkit.WebView;

import com.bytedance.sdk.bridge.js.JsBridgeCore;

import org.json.JSONObject;

public class e {
  public static final e a = new e();

  public void a(String event, JSONObject data, WebView webView) {
    JsBridgeCore.sendEvent(event, data, webView);
  }
}
