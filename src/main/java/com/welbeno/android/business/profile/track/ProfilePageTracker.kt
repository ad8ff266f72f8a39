package com.welbeno.android.business.profile.track

import com.alvabex.lib.track.c.c
import com.alvabex.lib.track.f

object ProfilePageTracker {
    fun trackEnterPage(trackNode: f) {
        c.a(trackNode, "enter_profile_page")
    }

    /**
     * clicked_content is added on top of the params trackNode supplies.
     */
    fun trackClickPage(trackNode: f, clickContent: String) {
        c.a(trackNode, "click_profile_page") {
            put("clicked_content", clickContent)
        }
    }

    /**
     * stay_time is sent as given, so the caller decides its unit.
     */
    fun trackStayPage(trackNode: f, stayTime: Long) {
        c.a(trackNode, "stay_profile_page") {
            put("stay_time", stayTime)
        }
    }
}
