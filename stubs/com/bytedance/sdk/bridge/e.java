// Stand-in for the JS bridge SDK's module registry (com.bytedance.sdk.bridge.e): e.a.a(module)
// registers every @BridgeMethod of the module under its name, for all pages. The dispatch is in
// com.bytedance.sdk.bridge.js.JsBridgeCore.
package com.bytedance.sdk.bridge;

import com.bytedance.sdk.bridge.js.JsBridgeCore;

public class e {
  public static final e a = new e();

  public void a(Object module) {
    JsBridgeCore.registerModule(module, null);
  }
}
