// Stand-in for the settings SDK's obfuscated version store: a(ctx) = getInstance; c(key) =
// getVersion, a(key, v) = setVersion, c(key, token) = needUpdate, b(key, token) = setToken,
// e(key) = isOneSpMigrated, d(key) = markOneSpMigrated.
package com.bytedance.news.common.settings.a;

import android.content.Context;

import com.bytedance.news.common.settings.internal.SettingsVersionStore;

public class h {
  private final SettingsVersionStore store;

  private h(Context context) {
    store = SettingsVersionStore.getInstance(context);
  }

  public static h a(Context context) {
    return new h(context);
  }

  public int c(String key) {
    return store.getVersion(key);
  }

  public void a(String key, int version) {
    store.setVersion(key, version);
  }

  public boolean c(String key, String token) {
    return store.needUpdate(key, token);
  }

  public void b(String key, String token) {
    store.setToken(key, token);
  }

  public boolean e(String key) {
    return store.isOneSpMigrated(key);
  }

  public void d(String key) {
    store.markOneSpMigrated(key);
  }
}
