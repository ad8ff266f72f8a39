package com.alvabex.lib.track.json

import org.json.JSONObject

/**
 * Sees each event before TrackHub hands it to the sender; the object may be null.
 */
interface EventListener {
    fun handle(name: String, json: JSONObject?)
}
