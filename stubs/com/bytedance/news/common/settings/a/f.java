// Stand-in for the settings SDK's obfuscated LocalSettingsCache: a(ctx) = getInstance, a(key) =
// getSettingsData.
package com.bytedance.news.common.settings.a;

import android.content.Context;

import com.bytedance.news.common.settings.api.e;
import com.bytedance.news.common.settings.internal.LocalSettingsCache;

public class f {
  private final LocalSettingsCache cache;

  private f(Context context) {
    cache = LocalSettingsCache.getInstance(context);
  }

  public static f a(Context context) {
    return new f(context);
  }

  public e a(String key) {
    return cache.getSettingsData(key);
  }
}
