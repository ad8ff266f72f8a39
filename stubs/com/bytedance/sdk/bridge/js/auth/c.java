// Stand-in for the JS bridge SDK's authenticator builder (com.bytedance.sdk.bridge.js.auth.c):
// c.a().a(rule) builds the authenticator of page URLs from a privilege rule.
package com.bytedance.sdk.bridge.js.auth;

import com.bytedance.sdk.bridge.auth.b_2;

public class c {
  public static c a() {
    return new c();
  }

  public b_2<String> a(final g rule) {
    return (url, privilege) -> rule.allows(url, privilege);
  }
}
