// Stand-in for the common SDK's AppUtils (com.ss.android.common.util.AppUtils): launchApp(context,
// packageName) starts the package's launcher activity.
package com.ss.android.common.util;

import android.content.Context;
import android.content.Intent;

public class AppUtils {
  public static void launchApp(Context context, String packageName) {
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
    if (intent != null) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }
}
