/*
 * Stores one TrackListener per model class in a concurrent map and forwards params to the matching
 * listener, or does nothing if there is none.
 */
package com.alvabex.lib.track

import java.util.concurrent.ConcurrentHashMap

private typealias TrackModelActions = ConcurrentHashMap<Class<*>, TrackListener>

class TrackModelRegistry {
    private val models = TrackModelActions()

    fun dispatch(params: TrackParams, trackModelClass: Class<out TrackListener>) {
        models[trackModelClass]?.onTrack(params)
    }
}
