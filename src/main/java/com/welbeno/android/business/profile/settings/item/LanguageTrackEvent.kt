/*
 * Track node that tags a settings click with element=language; it is sent when the language row is
 * tapped.
 */
package com.welbeno.android.business.profile.settings.item

import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams

class LanguageTrackEvent : TrackNode {
    override fun onTrack(params: TrackParams) {
        params.put("element", "language")
    }
}
