/*
 * Track node for a notification switch change, tagging element=notification with the given
 * direction, close_to_open or open_to_close.
 */
package com.welbeno.android.business.profile.settings.item

import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams

class NotificationSwitchTrackEvent(private val status: String) : TrackNode {
    override fun onTrack(params: TrackParams) {
        params.put("element", "notification")
        params.put("status", status)
    }
}
