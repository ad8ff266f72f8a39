/*
 * Removes keys containing "__track__" from non-empty event JSON, collecting them first so no key
 * is removed during iteration.
 */
package com.alvabex.lib.track.json

import org.json.JSONObject

internal class TrackKeyStripper : EventListener {
    override fun handle(name: String, json: JSONObject?) {
        json?.takeIf { it.length() > 0 }?.removeTrackKeys()
    }

    private fun JSONObject.removeTrackKeys() {
        keys().asSequence().filter {
            it.contains("__track__")
        }.toList().forEach {
            remove(it)
        }
    }
}
