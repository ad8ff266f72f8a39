// Stand-in for the common utility library's obfuscated NetworkUtils (com.bytedance.common.utility.k):
// a(ctx) = on Wi-Fi, b(ctx) = network available, f(ctx) = network type.
package com.bytedance.common.utility;

import android.content.Context;

public class k {
  public static boolean a(Context context) {
    return NetworkUtils.a(context);
  }

  public static boolean b(Context context) {
    return NetworkUtils.b(context);
  }

  /** The network type: "wifi", "2g", "3g", "4g", "5g" or "none". */
  public static String f(Context context) {
    return NetworkUtils.getNetworkTypeDetail(context);
  }
}
