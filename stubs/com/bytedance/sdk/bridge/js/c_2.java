// Stand-in for the JS bridge SDK's JS bridge manager (com.bytedance.sdk.bridge.js.c_2): c_2.a is the
// manager; a(webView) lets the page in the WebView call the bridge, a(authenticator) sets who may
// call protected methods, a(event, privilege) sets the privilege of an event sent to pages.
package com.bytedance.sdk.bridge.js;

import android.webkit.WebView;

public class c_2 {
  public static final c_2 a = new c_2();

  public void a(WebView webView) {
    JsBridgeCore.attach(webView);
  }

  public void a(com.bytedance.sdk.bridge.auth.b_2<String> authenticator) {
    JsBridgeCore.setAuthenticator(authenticator);
  }

  public void a(String event, String privilege) {
    JsBridgeCore.setEventPrivilege(event, privilege);
  }
}
