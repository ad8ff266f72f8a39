package com.alvabex.lib.track.utils

import android.view.View
import com.alvabex.lib.track.TrackModelRegistry
import com.alvabex.lib.track.TrackNode
import java.util.WeakHashMap

/**
 * Finds the TrackModelRegistry kept for a node or a view. A target with none gives null.
 */
object NodeTraverser {

    private val registries = WeakHashMap<Any, TrackModelRegistry>()

    @JvmStatic
    fun registryOf(node: TrackNode): TrackModelRegistry? = synchronized(registries) { registries[node] }

    @JvmStatic
    fun registryOf(view: View): TrackModelRegistry? = synchronized(registries) { registries[view] }
}
