/*
 * Holds a list that starts empty; the init block then calls clear.
 */
package com.welbeno.android.tech.webview.jsbridge

class BridgeEventQueue {
    private val items: MutableList<Any>

    private fun clear() {
    }

    init {
        items = ArrayList()
        clear()
    }
}
