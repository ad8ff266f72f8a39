// Stand-in for the common SDK's network helper (com.ss.android.common.util.e): b(ctx) = network
// available.
package com.ss.android.common.util;

import android.content.Context;

public class e {
  public static boolean b(Context context) {
    return com.bytedance.common.utility.NetworkUtils.b(context);
  }
}
