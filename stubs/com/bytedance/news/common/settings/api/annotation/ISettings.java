// Stand-in for the settings SDK's settings-interface marker
// (com.bytedance.news.common.settings.api.annotation.ISettings). updateSettings(data) hands a
// "$$Impl" the fetched settings (null: it reads the last stored ones itself).
package com.bytedance.news.common.settings.api.annotation;

public interface ISettings {
  void updateSettings(com.bytedance.news.common.settings.api.e settings);
}
