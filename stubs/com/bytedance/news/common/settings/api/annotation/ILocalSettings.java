// Stand-in for the settings SDK's local-settings marker
// (com.bytedance.news.common.settings.api.annotation.ILocalSettings): an interface whose values the
// app itself writes; SettingsManager.obtain gives its "$$Impl" over the storage named by @Settings.
// Fetched settings never reach it.
package com.bytedance.news.common.settings.api.annotation;

public interface ILocalSettings {
}
