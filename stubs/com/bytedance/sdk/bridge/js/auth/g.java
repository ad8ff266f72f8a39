// Stand-in for the JS bridge SDK's privilege rule (com.bytedance.sdk.bridge.js.auth.g): g.a() gives
// the rule that a protected method needs a URL accepted by a filter of the auth settings
// (com.bytedance.sdk.bridge.js.b.a_2).
package com.bytedance.sdk.bridge.js.auth;

import com.bytedance.sdk.bridge.js.b.a_2;

public class g {
  private static final g INSTANCE = new g();

  public static g a() {
    return INSTANCE;
  }

  public boolean allows(String url, String privilege) {
    if (!"protected".equals(privilege)) {
      return true;
    }
    if (!a_2.a.isEnabled()) {
      return false;
    }
    for (Object filter : a_2.a.a()) {
      if (filter instanceof b && ((b) filter).accept(url)) {
        return true;
      }
    }
    return false;
  }
}
