// Stand-in for the common SDK's ROM check (com.ss.android.common.util.b): b() = Huawei EMUI, from
// the device manufacturer.
package com.ss.android.common.util;

import android.os.Build;

public class b {
  public static boolean b() {
    return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
  }
}
