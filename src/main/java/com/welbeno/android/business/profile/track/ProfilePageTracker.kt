/*
 * Sends profile page enter, click and stay events through TrackNodeHelper using the caller's track
 * node. The click event adds clicked_content, and the stay event adds stay_time.
 */
package com.welbeno.android.business.profile.track

import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.utils.TrackNodeHelper

object ProfilePageTracker {
    fun trackEnterPage(trackNode: TrackNode) {
        TrackNodeHelper.trackEvent(trackNode, "enter_profile_page")
    }

    fun trackClickPage(trackNode: TrackNode, clickContent: String) {
        TrackNodeHelper.trackEvent(trackNode, "click_profile_page") {
            it.put("clicked_content", clickContent)
        }
    }

    fun trackStayPage(trackNode: TrackNode, stayTime: Long) {
        TrackNodeHelper.trackEvent(trackNode, "stay_profile_page") {
            it.put("stay_time", stayTime)
        }
    }
}
