/*
 * Fires the fast_check_fail_show and fast_check_fail_click events with no extra parameters.
 */
package com.welbeno.android.business.profile.track

import com.alvabex.lib.track.utils.TrackNodeHelper

object FastCheckTrack {
    fun trackFastCheckFailShow() {
        TrackNodeHelper.trackEvent("fast_check_fail_show")
    }

    fun trackFastCheckFailClick() {
        TrackNodeHelper.trackEvent("fast_check_fail_click")
    }
}
