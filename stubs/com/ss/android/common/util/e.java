// Stand-in for the common SDK's network helper (com.ss.android.common.util.e): b(ctx) = network
// available; a(values, _) adds the device-register header values (none in this host).
package com.ss.android.common.util;

import android.content.Context;

public class e {
  public static boolean b(Context context) {
    return com.bytedance.common.utility.NetworkUtils.b(context);
  }

  public static void a(java.util.List<com.ss.android.a.a.a.c> values, boolean withCommon) {
  }
}
