// Stand-in for the hybrid JS bridge's set-up (com.bytedance.hybrid.bridge.d): a() asks the app's
// BridgeService to register its modules.
package com.bytedance.hybrid.bridge;

import com.bytedance.sdk.bridge.js.JsBridgeCore;

public class d {
  public static void a() {
    JsBridgeCore.ensureInit();
  }
}
