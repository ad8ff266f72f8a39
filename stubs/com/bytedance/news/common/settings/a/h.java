// Stand-in for the settings SDK's obfuscated SettingsVersionStore (com.bytedance.news.common.settings.a.h):
// the store of com.bytedance.news.common.settings.internal.SettingsVersionStore under the obfuscated names:
// per settings key, the "$$Impl" version last applied (c/a), whether the settings data's token needs an
// update (c(key, token)) and its saving (b), and the one-sp migration mark (e/d).
package com.bytedance.news.common.settings.a;

import android.content.Context;
import com.bytedance.news.common.settings.internal.SettingsVersionStore;

public final class h {
  private final SettingsVersionStore store;

  private h(SettingsVersionStore store) {
    this.store = store;
  }

  public static h a(Context context) {
    return new h(SettingsVersionStore.getInstance(context));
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
