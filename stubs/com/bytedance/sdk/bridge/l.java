// Stand-in for the JS-bridge SDK's logger (l.a(tag, message)): to logcat.
package com.bytedance.sdk.bridge;

import android.util.Log;

public class l {
  public static void a(String tag, String message) {
    Log.d(tag, message);
  }
}
