package com.welbeno.android.tech.webview.jsbridge

/**
 * The extra trusted web hosts, from safety_host_list of the remote setting
 * "bridge_protocol_config". Empty without the setting.
 */
class SafeHostProvider private constructor() {

    fun getSafeHosts(): Collection<String> = BridgeSettings.getInstance().getConfig()?.safetyHostList ?: emptyList()

    companion object {
        private val instance = SafeHostProvider()

        @JvmStatic
        fun getInstance(): SafeHostProvider = instance
    }
}
