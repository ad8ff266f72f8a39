// Stand-in for the common SDK's network helper (com.ss.android.common.util.e): a(ctx) = on Wi-Fi,
// b(ctx) = network available, c(ctx) = access type; a(values, _) adds the device-register header
// values (none in this host).
package com.ss.android.common.util;

import android.content.Context;

public class e {
  /** The access type: "wifi", "2g", "3g", "4g", "5g" or "none". */
  public static String c(Context context) {
    return com.bytedance.common.utility.NetworkUtils.getNetworkTypeDetail(context);
  }

  /** On Wi-Fi. */
  public static boolean a(Context context) {
    return com.bytedance.common.utility.NetworkUtils.a(context);
  }

  public static boolean b(Context context) {
    return com.bytedance.common.utility.NetworkUtils.b(context);
  }

  public static void a(java.util.List<com.ss.android.a.a.a.c> values, boolean withCommon) {
  }
}
