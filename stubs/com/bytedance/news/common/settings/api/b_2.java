// Stand-in for the settings SDK's request service (com.bytedance.news.common.settings.api.b_2):
// a() fetches the settings.
package com.bytedance.news.common.settings.api;

public interface b_2 {
  c a();
}
