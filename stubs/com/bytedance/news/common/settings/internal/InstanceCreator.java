// Stand-in for the settings SDK's InstanceCreator: makes the model objects of a settings class.
package com.bytedance.news.common.settings.internal;

public interface InstanceCreator {
  <T> T create(Class<T> settingsClass);
}
