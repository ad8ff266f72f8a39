// Stand-in for the settings SDK's obfuscated LocalCache (com.bytedance.news.common.settings.a.f):
// a(ctx).a(id) = the settings last fetched and stored (SettingsStorage), or null before any fetch.
package com.bytedance.news.common.settings.a;

import android.content.Context;

import com.bytedance.news.common.settings.api.e;
import com.bytedance.news.common.settings.internal.LocalSettingsCache;

public final class f {
  private final Context context;

  private f(Context context) {
    this.context = context;
  }

  public static f a(Context context) {
    return new f(context);
  }

  public e a(String id) {
    return LocalSettingsCache.getInstance(context).getSettingsData(id == null ? "" : id);
  }
}
