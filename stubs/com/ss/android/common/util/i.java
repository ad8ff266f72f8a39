// Stand-in for the common SDK's ROM check (com.ss.android.common.util.i): b() = MIUI, c() = Flyme,
// from the device manufacturer; b(ctx) = this is the app's main process.
package com.ss.android.common.util;

import android.os.Build;

public class i {
  public static boolean b() {
    return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
  }

  public static boolean c() {
    return "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
  }
}
