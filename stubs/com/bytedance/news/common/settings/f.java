// Stand-in for the settings SDK's update listener (com.bytedance.news.common.settings.f):
// a(settings) on each settings update.
package com.bytedance.news.common.settings;

public interface f {
  void a(com.bytedance.news.common.settings.api.e settings);
}
