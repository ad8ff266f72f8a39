// Stand-in for the settings SDK's settings-interface marker
// (com.bytedance.news.common.settings.api.annotation.ISettings).
package com.bytedance.news.common.settings.api.annotation;

public interface ISettings {
}
