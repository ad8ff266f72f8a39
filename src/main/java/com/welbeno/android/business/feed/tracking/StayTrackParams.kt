/*
 * Works the same way as EnterTrackParams, copying every JSON key into TrackParams; TopTabTracker
 * uses it for stay_top_tab events.
 */
package com.welbeno.android.business.feed.tracking

import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import org.json.JSONObject

internal class StayTrackParams(private val jsonObject: JSONObject) : TrackNode {
    override fun onTrack(params: TrackParams) {
        jsonObject.keys().forEach {
            params.put(it, jsonObject.get(it))
        }
    }
}
