// Stand-in for the settings SDK's obfuscated InstanceCreator: a = create.
package com.bytedance.news.common.settings.a;

public interface d {
  <T> T a(Class<T> settingsClass);
}
