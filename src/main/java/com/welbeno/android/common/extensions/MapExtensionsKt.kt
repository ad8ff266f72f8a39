/*
 * Wraps a string-keyed map as a TrackNode whose onTrack copies every entry into the given
 * TrackParams on each call.
 */
package com.welbeno.android.common.extensions

import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams

fun Map<String, Any>.toTrackNode(): TrackNode {
    return object : TrackNode{
        override fun onTrack(params: TrackParams) {
            for (entry in this@toTrackNode) {
                params.put(entry.key,entry.value)
            }
        }

    }
}
