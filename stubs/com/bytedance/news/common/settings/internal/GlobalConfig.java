// Stand-in for the settings SDK's GlobalConfig: the app context, taken from the app's settings
// config.
package com.bytedance.news.common.settings.internal;

import android.content.Context;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.news.common.settings.SettingsConfigProvider;
import com.bytedance.news.common.settings.SettingsManager;

public class GlobalConfig {
  public static Context getContext() {
    SettingsConfigProvider provider = ServiceManager.getService(SettingsConfigProvider.class);
    return provider == null ? null : SettingsManager.contextOf(provider.getConfig());
  }
}
