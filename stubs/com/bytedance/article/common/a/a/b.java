// Stand-in for the monitoring SDK's "ensure" reporter (com.bytedance.article.common.a.a.b):
// logs the reported throwable.
package com.bytedance.article.common.a.a;

import android.util.Log;

public class b {
  public static boolean a(Throwable t, String message) {
    Log.e("Ensure", message, t);
    return false;
  }
}
