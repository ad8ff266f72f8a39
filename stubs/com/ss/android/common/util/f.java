// Stand-in for the common SDK's process helper (com.ss.android.common.util.f): a(ctx) = this is the
// app's main process.
package com.ss.android.common.util;

import android.app.Application;
import android.content.Context;

public class f {
  public static boolean a(Context context) {
    String process = Application.getProcessName();
    return process == null || process.equals(context.getPackageName());
  }
}
