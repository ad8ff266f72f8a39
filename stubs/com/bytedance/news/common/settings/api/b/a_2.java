// Stand-in for the settings SDK's obfuscated ExposedManager
// (com.bytedance.news.common.settings.api.b.a_2): records which settings keys are read. The one-sp
// mode (b()) and access reporting (c(key)) are off.
package com.bytedance.news.common.settings.api.b;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class a_2 {
  private static final a_2 instance = new a_2();
  private final Set<String> exposed = ConcurrentHashMap.newKeySet();

  private a_2() {
  }

  public static a_2 a(Context context) {
    return instance;
  }

  public void a(String key) {
    exposed.add(key);
  }

  public static boolean b() {
    return false;
  }

  public static boolean c(String key) {
    return false;
  }

  public static long c() {
    return System.currentTimeMillis();
  }
}
