package com.welbeno.android.tech.webview.jsbridge

/**
 * The remote setting "bridge_protocol_config" as the web pages use it: use_new_protocol picks the
 * SDK bridge over the hybrid bridge. Without the setting the hybrid bridge is used.
 */
class BridgeSettings private constructor() {

    fun isSdkBridgeEnabled(): Boolean = getConfig()?.useNewProtocol == true

    fun getConfig(): BridgeProtocolSettings? =
        com.bytedance.news.common.settings.e.a(IBridgeProtocolConfig::class.java).getConfig()

    companion object {
        private val instance = BridgeSettings()

        @JvmStatic
        fun getInstance(): BridgeSettings = instance
    }
}
