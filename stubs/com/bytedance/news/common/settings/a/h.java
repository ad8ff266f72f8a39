// Stand-in for the settings SDK's obfuscated SettingsVersionStore (com.bytedance.news.common.settings.a.h):
// per settings key, the "$$Impl" version last applied (a/c), the token of the settings data last
// applied (b; c(key, token) tells whether none was applied yet), and the one-sp migration mark (d/e).
package com.bytedance.news.common.settings.a;

import android.content.Context;
import android.content.SharedPreferences;

public final class h {
  private static volatile h instance;
  private final SharedPreferences sp;

  private h(Context context) {
    sp = context.getSharedPreferences("__settings_versions", Context.MODE_PRIVATE);
  }

  public static h a(Context context) {
    if (instance == null) {
      synchronized (h.class) {
        if (instance == null) {
          instance = new h(context);
        }
      }
    }
    return instance;
  }

  public int c(String key) {
    return sp.getInt("version_" + key, -1);
  }

  public void a(String key, int version) {
    sp.edit().putInt("version_" + key, version).apply();
  }

  public boolean c(String key, String token) {
    return !sp.contains("token_" + key);
  }

  public void b(String key, String token) {
    sp.edit().putString("token_" + key, token == null ? "" : token).apply();
  }

  public boolean e(String key) {
    return sp.getBoolean("one_sp_" + key, false);
  }

  public void d(String key) {
    sp.edit().putBoolean("one_sp_" + key, true).apply();
  }
}
