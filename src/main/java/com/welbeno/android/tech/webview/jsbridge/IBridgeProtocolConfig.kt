/*
 * Declares the settings interface for the key bridge_protocol_config, whose getConfig returns
 * parsed BridgeProtocolSettings or null.
 */
package com.welbeno.android.tech.webview.jsbridge

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(a = "bridge_protocol_config")
interface IBridgeProtocolConfig : ISettings {

    fun getConfig(): BridgeProtocolSettings?
}
