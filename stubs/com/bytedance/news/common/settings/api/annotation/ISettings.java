// Stand-in for the settings SDK's settings-interface marker
// (com.bytedance.news.common.settings.api.annotation.ISettings). updateSettings(data) hands a
// "$$Impl" the fetched settings (null: it reads the last stored ones itself); a settings class
// overrides one of the two forms, and the SDK calls the first, which hands on to the second.
package com.bytedance.news.common.settings.api.annotation;

public interface ISettings {
  default void updateSettings(com.bytedance.news.common.settings.api.e settings) {
    updateSettings((com.bytedance.news.common.settings.api.SettingsData) settings);
  }

  default void updateSettings(com.bytedance.news.common.settings.api.SettingsData settings) {
  }
}
