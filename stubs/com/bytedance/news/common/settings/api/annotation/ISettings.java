// Stand-in for the settings SDK's settings-interface marker
// (com.bytedance.news.common.settings.api.annotation.ISettings). updateSettings(data) takes an
// update (null = restore from the local cache); a settings class overrides one of the two forms.
package com.bytedance.news.common.settings.api.annotation;

public interface ISettings {
  default void updateSettings(com.bytedance.news.common.settings.api.SettingsData settings) {
  }

  default void updateSettings(com.bytedance.news.common.settings.api.e settings) {
  }
}
