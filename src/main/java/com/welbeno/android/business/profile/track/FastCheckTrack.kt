package com.welbeno.android.business.profile.track

import com.alvabex.lib.track.c.c

object FastCheckTrack {
    /**
     * Both events are sent by name only, with no extra params.
     */
    fun trackFastCheckFailShow() {
        c.a("fast_check_fail_show")
    }

    fun trackFastCheckFailClick() {
        c.a("fast_check_fail_click")
    }
}
