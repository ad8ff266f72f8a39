// Stand-in for the common SDK's debug check (com.bytedance.article.common.b.a_2): a(context) = the
// app is a debuggable build.
package com.bytedance.article.common.b;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class a_2 {
  public static boolean a(Context context) {
    return context != null
        && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
  }
}
