/*
 * Track node that tags a preload switch change with element=preload and the toggle direction as
 * its status.
 */
package com.welbeno.android.business.profile.settings.item

import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams

class PreloadTrackEvent(private val status: String) : TrackNode {
    override fun onTrack(params: TrackParams) {
        params.put("element", "preload")
        params.put("status", status)
    }
}
