/*
 * Declares the parallax model that IFeedParallaxConfig$$Impl serves from
 * feed_for_you_parallax_style, falling back to a default.
 */
package com.welbeno.android.business.feed.settings

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(a = "feed_for_you_parallax_style")
interface IFeedParallaxConfig : ISettings {

    val parallaxConfigModel: ParallaxConfigModel?
}
