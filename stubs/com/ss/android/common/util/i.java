// Stand-in for the common SDK's ROM check (com.ss.android.common.util.i): b() = MIUI, c() = Flyme,
// from the device manufacturer; b(ctx) = this is the app's main process.
package com.ss.android.common.util;

import android.os.Build;

public class i {
  /** Whether this is the app's main process (the process named like the package). */
  public static boolean b(android.content.Context context) {
    if (context == null) {
      return false;
    }
    String name = android.app.Application.getProcessName();
    return name == null || name.equals(context.getPackageName());
  }

  public static boolean b() {
    return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
  }

  public static boolean c() {
    return "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
  }
}
