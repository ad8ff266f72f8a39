/*
 * Builds one named event. A node, a view or both are attached, their data is collected into
 * params, and send hands the resulting JSON to TrackHub. buildJSON runs applyTrackers on every
 * call, always against the same params instance. Calling setNode or setView again replaces the
 * earlier target.
 */
package com.alvabex.lib.track

import android.view.View
import com.alvabex.lib.track.utils.TrackNodeHelper
import com.alvabex.lib.track.utils.NodeTraverser
import org.json.JSONObject

open class TrackEvent(
    private val name: String
) {

    private var node: TrackNode? = null
    private var view: View? = null
    val params = TrackParams()

    private val trackers = arrayListOf<Class<out TrackListener>>()

    open fun setNode(node: TrackNode) = apply { this.node = node }

    open fun setView(view: View) = apply { this.view = view }

    /**
     * Handles the node first and then the view, and each one fills params through
     * TrackNodeHelper.fulfill. With neither set, params is left unchanged and buildJSON returns
     * whatever was already put.
     */
    fun applyTrackers() {
        node?.let { node ->
            TrackNodeHelper.fulfill(node, params)
            if (trackers.isNotEmpty()) {
                NodeTraverser.registryOf(node)?.let { registry ->
                    trackers.forEach { registry.dispatch(params, it) }
                }
            }
        }
        view?.let { nullableView ->
            TrackNodeHelper.fulfill(nullableView, params)
            if (trackers.isNotEmpty()) {
                NodeTraverser.registryOf(nullableView)?.let { registry ->
                    trackers.forEach { registry.dispatch(params, it) }
                }
            }
        }
    }

    open fun buildJSON(): JSONObject {
        applyTrackers()
        return params.makeJSONObject()
    }

    open fun send() {
        TrackHub.send(name, buildJSON())
    }
}
