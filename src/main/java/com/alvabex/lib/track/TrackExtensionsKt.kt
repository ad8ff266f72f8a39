/*
 * Provides extension functions that link tracking nodes to views, activities, fragments and
 * contexts. Views store their parent node and listener in view tags. A referrer node moves between
 * screens as a string id under "lib_track_rtn_id" in an Intent extra, Bundle argument or Uri query
 * parameter, and ReferrerHelper rebuilds it from that id. Event calls find the nearest node and
 * pass it, or no node, to TrackNodeHelper.
 */
package com.alvabex.lib.track

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alvabex.lib.track.utils.ReferrerHelper
import com.alvabex.lib.track.utils.TrackNodeHelper

/**
 * View tag key that the setter and getter share; findParentTrackNode checks this tag before it
 * looks at parent views.
 */
private val parentTrackNodeTagId = R.id.lib_track_tag_parent_track_node

fun View.setParentTrackNode(node: TrackNode) {
    setTag(parentTrackNodeTagId, node)
}

fun View.getParentTrackNode(): TrackNode? {
    return getTag(parentTrackNodeTagId) as? TrackNode
}

fun RecyclerView.ViewHolder.setParentTrackNode(node: TrackNode) {
    itemView.setParentTrackNode(node)
}

fun Uri.getReferrerTrackNode(): FrozenTrackNode? {
    // getQueryParameter throws on opaque Uris, so a failure becomes null before parse.
    return runCatching {
        getQueryParameter("lib_track_rtn_id")
    }.getOrNull().let(ReferrerHelper::parse)
}

fun Bundle.getReferrerTrackNode(): FrozenTrackNode? {
    return getString("lib_track_rtn_id", null).let(ReferrerHelper::parse)
}

fun Intent.setReferrerTrackNode(node: TrackNode): FrozenTrackNode {
    // Only the id goes into the Intent; the receiver rebuilds the node with ReferrerHelper.parse.
    return ReferrerHelper.create(node).also { referrer ->
        putExtra("lib_track_rtn_id", referrer.id)
    }
}

fun Intent.getReferrerTrackNode(): FrozenTrackNode? {
    // The extra wins; the data Uri's query parameter is the fallback for deep links.
    return getStringExtra("lib_track_rtn_id").let(ReferrerHelper::parse)
        ?: data?.getReferrerTrackNode()
}

fun Fragment.getReferrerTrackNode(): TrackNode? {
    // Fragment arguments come first, then the host activity's Intent.
    return (arguments?.getReferrerTrackNode() as TrackNode?)
        ?: activity?.getReferrerTrackNode()
}

fun Activity.getReferrerTrackNode(): TrackNode? {
    return intent?.getReferrerTrackNode() as TrackNode?
}

fun TrackNode.freeze(): FrozenTrackNode {
    return TrackNodeHelper.freeze(this)
}

fun TrackNode.fulfill(trackParams: TrackParams) {
    return TrackNodeHelper.fulfill(this, trackParams)
}

fun TrackNode.getFullTrackParams(): TrackParams {
    // Starts from empty params so the result holds only what fulfill gathers along the node chain.
    return TrackParams().also { fulfill(it) }
}

fun TrackNode.getReferrerTrackParams(): TrackParams? {
    return getParentNode()?.freeze()?.trackParams
}

fun <T> TrackNode.backTrackingValue(key: String, reverse: Boolean = true): T? {
    return TrackNodeHelper.backTrackingValue(this, key, reverse)
}

fun View.getTrackModel(): TrackListener? {
    return getTag(trackModelTagId) as? TrackListener
}

fun View.setTrackModel(trackModel: TrackListener?) {
    setTag(trackModelTagId, trackModel)
}

private val trackModelTagId = R.id.lib_track_tag_view_track_model

fun Fragment.getTrackNode(): TrackNode? {
    return this as? TrackNode ?: findParentTrackNode()
}

fun Activity.getTrackNode(): TrackNode? {
    return this as? TrackNode
}

fun Context.getTrackNode(): TrackNode? {
    if (this is TrackNode) {
        return this
    }
    // Unwraps only one ContextWrapper level; a node nested deeper returns null.
    if (this is ContextWrapper) {
        val base = baseContext
        if (base is TrackNode) {
            return base
        }
    }
    return null
}

fun View.trackEvent(eventName: String, block: ((TrackParams) -> Unit)? = null) {
    TrackNodeHelper.trackEvent(this, eventName, block)
}

fun Fragment.trackEvent(eventName: String, block: ((TrackParams) -> Unit)? = null) {
    // Without a node, the event is sent through the node-less overload.
    val host = getTrackNode()
    if (host != null) {
        TrackNodeHelper.trackEvent(host, eventName, block)
    } else {
        TrackNodeHelper.trackEvent(eventName, block)
    }
}

fun Activity.trackEvent(eventName: String, block: ((TrackParams) -> Unit)? = null) {
    val host = getTrackNode()
    if (host != null) {
        TrackNodeHelper.trackEvent(host, eventName, block)
    } else {
        TrackNodeHelper.trackEvent(eventName, block)
    }
}
