// Stand-in for the settings SDK's LocalSettingsCache: the settings last fetched, from SettingsStorage.
package com.bytedance.news.common.settings.internal;

import android.content.Context;

import com.bytedance.news.common.settings.api.e;
import com.bytedance.news.common.settings.storage.SettingsStorage;

public class LocalSettingsCache {
  private final Context context;

  private LocalSettingsCache(Context context) {
    this.context = context;
  }

  public static LocalSettingsCache getInstance(Context context) {
    return new LocalSettingsCache(context);
  }

  public e getSettingsData(String key) {
    return context == null ? null : SettingsStorage.getInstance(context).getSettings(key);
  }
}
