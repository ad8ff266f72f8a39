/*
 * Track node with element=notification and a status string. It is sent as close_to_open when an
 * enable attempt meets disallowed notifications and the settings prompt opens.
 */
package com.welbeno.android.business.profile.settings.item

import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams

class NotificationTrackEvent(private val status: String) : TrackNode {
    override fun onTrack(params: TrackParams) {
        params.put("element", "notification")
        params.put("status", status)
    }
}
