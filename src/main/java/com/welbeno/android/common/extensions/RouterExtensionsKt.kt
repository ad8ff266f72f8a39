/*
 * Adds the referrer TrackNode's id as the "lib_track_rtn_id" route parameter. A null node leaves
 * the route unchanged.
 */
package com.welbeno.android.common.extensions

import com.bytedance.router.SmartRoute
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.utils.ReferrerHelper

/**
 * extension for referrer TrackNode
 * */
fun SmartRoute.withReferrerTrackNode(referrerTrackNode: TrackNode?) = apply {
    referrerTrackNode?.also { this.withParam("lib_track_rtn_id", ReferrerHelper.obtainReferrer(it).id) }
}
