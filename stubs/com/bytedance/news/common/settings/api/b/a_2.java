// Stand-in for the settings SDK's obfuscated ExposedManager: a(ctx) = getInstance, a(key) =
// markExposed, b() = isUseOneSpForAppSettingsStatic, c(key) = needReportAccess, c() = getTime.
package com.bytedance.news.common.settings.api.b;

import android.content.Context;

import com.bytedance.news.common.settings.api.exposure.ExposedManager;

public class a_2 {
  private static final a_2 INSTANCE = new a_2();

  public static a_2 a(Context context) {
    return INSTANCE;
  }

  public void a(String key) {
    ExposedManager.getInstance(null).markExposed(key);
  }

  public static boolean b() {
    return ExposedManager.isUseOneSpForAppSettingsStatic();
  }

  public static boolean c(String key) {
    return ExposedManager.needReportAccess(key);
  }

  public static long c() {
    return ExposedManager.getTime();
  }
}
