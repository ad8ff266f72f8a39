// Stand-in for the settings SDK's ExposedManager (which settings keys were read, for the vendor's
// access reports): keys are marked, nothing is reported, and settings stay in one file per class.
package com.bytedance.news.common.settings.api.exposure;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ExposedManager {
  private static final ExposedManager INSTANCE = new ExposedManager();
  private final Set<String> exposed = ConcurrentHashMap.newKeySet();

  public static ExposedManager getInstance(Context context) {
    return INSTANCE;
  }

  public void markExposed(String key) {
    exposed.add(key);
  }

  public static boolean needReportAccess(String key) {
    return false;
  }

  public static long getTime() {
    return System.currentTimeMillis();
  }

  public static boolean isUseOneSpForAppSettingsStatic() {
    return false;
  }
}
