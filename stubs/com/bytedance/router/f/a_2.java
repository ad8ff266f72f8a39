// Stand-in for the router library's logger (com.bytedance.router.f.a_2): b(tag, msg) logs a debug
// line.
package com.bytedance.router.f;

import android.util.Log;

public class a_2 {
  public static void b(String tag, String msg) {
    Log.d(tag, msg);
  }
}
