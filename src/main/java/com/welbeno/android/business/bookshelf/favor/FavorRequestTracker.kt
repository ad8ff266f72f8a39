/*
 * Base class that reports the outcome of a favor or unfavor request as a favor_request_result
 * event, with FavorRequestParams filling the parameters.
 */
package com.welbeno.android.business.bookshelf.favor

import com.alvabex.lib.track.utils.TrackNodeHelper

abstract class FavorRequestTracker {

    fun reportFavorResult(time: Long, code: Int, success: Boolean, collected: Boolean) {
        TrackNodeHelper.trackEvent(FavorRequestParams(success, code, collected, time), "favor_request_result", null)
    }
}
