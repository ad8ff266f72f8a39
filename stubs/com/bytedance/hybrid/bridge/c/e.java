// Stand-in for the hybrid JS bridge's WebView attach (com.bytedance.hybrid.bridge.c.e): a(activity,
// webView) lets the page in the WebView call the bridge.
package com.bytedance.hybrid.bridge.c;

import android.app.Activity;
import android.webkit.WebView;

import com.bytedance.sdk.bridge.js.JsBridgeCore;

public class e {
  public static void a(Activity activity, WebView webView) {
    JsBridgeCore.attach(webView);
  }
}
