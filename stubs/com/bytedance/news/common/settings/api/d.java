// Stand-in for the settings SDK's context-infos listener (com.bytedance.news.common.settings.api.d).
package com.bytedance.news.common.settings.api;

public interface d {
  void a(String ctxInfos);
}
