// Stand-in for the JS bridge SDK's BridgeService (com.bytedance.sdk.bridge.api.BridgeService): the
// app's implementation, found through the service manager, gives the configs and registers its
// modules (initBridgeSDK) the first time the bridge is used.
package com.bytedance.sdk.bridge.api;

import com.bytedance.sdk.bridge.b_2;
import com.bytedance.sdk.bridge.d;

public interface BridgeService {
  b_2 initBridgeConfig();

  void initBridgeSDK();

  void reportErrorInfo(String provider, String msg);

  d initBridgeLazyConfig();
}
