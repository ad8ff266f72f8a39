// Stand-in for the settings SDK (com.bytedance.news.common.settings): the app-side provider of the
// settings config (request service, executor, listeners) and of the lazy config.
package com.bytedance.news.common.settings;

public interface SettingsConfigProvider {
  b_2 getConfig();

  d getLazyConfig();
}
