package com.alvabex.lib.track.utils

import android.view.View
import com.alvabex.lib.track.FrozenTrackNode
import com.alvabex.lib.track.TrackHub
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.findParentTrackNode
import com.alvabex.lib.track.getTrackModel
import java.util.UUID

/**
 * Fills params along a node's parent chain and sends events through TrackHub.
 */
object TrackNodeHelper {

    /**
     * The node first, then each parent up to the root. A node met twice ends the chain.
     */
    private fun chainOf(node: TrackNode): List<TrackNode> {
        val chain = ArrayList<TrackNode>()
        var current: TrackNode? = node
        while (current != null && chain.none { it === current }) {
            chain.add(current)
            current = current.getParentNode()
        }
        return chain
    }

    /**
     * The root writes first and the node itself last, so the nearer node's values win.
     */
    @JvmStatic
    fun fulfill(node: TrackNode, params: TrackParams) {
        chainOf(node).asReversed().forEach { it.onTrack(params) }
    }

    /**
     * The view's parent node chain first, then the view's own track model.
     */
    @JvmStatic
    fun fulfill(view: View, params: TrackParams) {
        view.findParentTrackNode()?.let { fulfill(it, params) }
        view.getTrackModel()?.onTrack(params)
    }

    @JvmStatic
    fun freeze(node: TrackNode): FrozenTrackNode {
        val params = TrackParams()
        fulfill(node, params)
        return FrozenTrackNode(UUID.randomUUID().toString(), params)
    }

    /**
     * Looks the key up node by node, from the node upward when reverse, else from the root down.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> backTrackingValue(node: TrackNode, key: String, reverse: Boolean): T? {
        val chain = chainOf(node).let { if (reverse) it else it.asReversed() }
        for (n in chain) {
            val value = TrackParams().also { n.onTrack(it) }.params[key]
            if (value != null) {
                return value as? T
            }
        }
        return null
    }

    /**
     * The block runs after the nodes have filled the params, so what it puts wins.
     */
    @JvmStatic
    @JvmOverloads
    fun trackEvent(node: TrackNode?, eventName: String, block: ((TrackParams) -> Unit)? = null) {
        val params = TrackParams()
        node?.let { fulfill(it, params) }
        block?.invoke(params)
        TrackHub.send(eventName, params.makeJSONObject())
    }

    @JvmStatic
    @JvmOverloads
    fun trackEvent(view: View, eventName: String, block: ((TrackParams) -> Unit)? = null) {
        val params = TrackParams()
        fulfill(view, params)
        block?.invoke(params)
        TrackHub.send(eventName, params.makeJSONObject())
    }

    @JvmStatic
    @JvmOverloads
    fun trackEvent(eventName: String, block: ((TrackParams) -> Unit)? = null) {
        trackEvent(null as TrackNode?, eventName, block)
    }
}
