// Stand-in for the JS bridge SDK's auth settings (com.bytedance.sdk.bridge.js.b.a_2): a.a(enabled)
// turns the protected-method check on, a.a() is the list of URL filters the check consults
// (com.bytedance.sdk.bridge.js.auth.b).
package com.bytedance.sdk.bridge.js.b;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class a_2 {
  public static final a_2 a = new a_2();

  private final List<Object> filters = new CopyOnWriteArrayList<>();
  private volatile boolean enabled;

  public void a(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public List<Object> a() {
    return filters;
  }
}
