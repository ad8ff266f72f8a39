// Stand-in for the settings SDK's local-settings marker
// (com.bytedance.news.common.settings.api.annotation.ILocalSettings): an interface of values the app
// itself stores (read and written through its @LocalSettingGetter / @LocalSettingSetter methods).
package com.bytedance.news.common.settings.api.annotation;

public interface ILocalSettings {
}
