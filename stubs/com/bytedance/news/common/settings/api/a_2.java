// Stand-in for the settings SDK's update callback (com.bytedance.news.common.settings.api.a_2).
package com.bytedance.news.common.settings.api;

public interface a_2 {
}
