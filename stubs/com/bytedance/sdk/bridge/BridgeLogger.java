// Stand-in for the JS-bridge SDK's logger under its readable name: to logcat.
package com.bytedance.sdk.bridge;

public class BridgeLogger {
  public static void log(String tag, String message) {
    l.a(tag, message);
  }
}
