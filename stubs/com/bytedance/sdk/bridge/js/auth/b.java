// Stand-in for the JS bridge SDK's URL filter (com.bytedance.sdk.bridge.js.auth.b): b.a accepts a URL
// that the installed URL checkers (com.bytedance.sdk.bridge.js.auth.a_2) trust.
package com.bytedance.sdk.bridge.js.auth;

public class b {
  public static final b a = new b();

  public boolean accept(String url) {
    return a_2.a.check(url);
  }
}
