// Stand-in for the settings SDK's version store: per settings class, the settings version last
// loaded, the token of the update and the one-file migration mark, in SharedPreferences.
package com.bytedance.news.common.settings.internal;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsVersionStore {
  private static volatile SettingsVersionStore instance;
  private final SharedPreferences sp;

  private SettingsVersionStore(Context context) {
    sp = context.getSharedPreferences("__settings_version", Context.MODE_PRIVATE);
  }

  public static SettingsVersionStore getInstance(Context context) {
    if (instance == null) {
      synchronized (SettingsVersionStore.class) {
        if (instance == null) {
          instance = new SettingsVersionStore(context);
        }
      }
    }
    return instance;
  }

  public int getVersion(String key) {
    return sp.getInt("version_" + key, 0);
  }

  public void setVersion(String key, int version) {
    sp.edit().putInt("version_" + key, version).apply();
  }

  /** The stored token differs from the given one. */
  public boolean needUpdate(String key, String token) {
    return !sp.getString("token_" + key, "").equals(token == null ? "" : token);
  }

  public void setToken(String key, String token) {
    sp.edit().putString("token_" + key, token == null ? "" : token).apply();
  }

  public boolean isOneSpMigrated(String key) {
    return sp.getBoolean("migrated_" + key, false);
  }

  public void markOneSpMigrated(String key) {
    sp.edit().putBoolean("migrated_" + key, true).apply();
  }
}
