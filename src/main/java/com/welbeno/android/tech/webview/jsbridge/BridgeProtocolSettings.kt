/*
 * A Gson-mapped holder for the protocol flag and the host list; a field stays null when its JSON
 * key is absent.
 */
package com.welbeno.android.tech.webview.jsbridge

import com.google.gson.annotations.SerializedName

class BridgeProtocolSettings {

    @SerializedName("use_new_protocol") var useNewProtocol: Boolean? = null

    @SerializedName("safety_host_list") var safetyHostList: ArrayList<String>? = null

}
