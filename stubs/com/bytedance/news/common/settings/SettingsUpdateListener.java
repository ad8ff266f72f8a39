// Stand-in for the settings SDK's SettingsUpdateListener (com.bytedance.news.common.settings).
package com.bytedance.news.common.settings;

import com.bytedance.news.common.settings.api.SettingsData;

public interface SettingsUpdateListener {
  void onSettingsUpdated(SettingsData settings);
}
