// Stand-in for the settings SDK's SettingsRegistry (com.bytedance.news.common.settings): listener
// registration, shared with e (SettingsManager).
package com.bytedance.news.common.settings;

public class SettingsRegistry {
  public static void registerListener(SettingsUpdateListener listener, boolean mainThread) {
    e.register(listener);
  }
}
