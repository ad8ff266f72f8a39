/*
 * An ISettings type annotated with "client_test_libra"; its one property is the ReaderConfigModel
 * that the Impl class reads under that same key.
 */
package com.welbeno.android.business.reader.settings

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(a = "client_test_libra")
interface ITestConfig : ISettings {
    val readerConfigModel: ReaderConfigModel
}
