package com.alvabex.lib.track.utils

import com.alvabex.lib.track.FrozenTrackNode
import com.alvabex.lib.track.TrackNode

/**
 * Keeps frozen referrer nodes by id, so a screen opened with lib_track_rtn_id can find the node
 * that opened it. Only the latest MAX_REFERRERS are kept.
 */
object ReferrerHelper {

    private const val MAX_REFERRERS = 64

    private val referrers = object : LinkedHashMap<String, FrozenTrackNode>() {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, FrozenTrackNode>?): Boolean =
            size > MAX_REFERRERS
    }

    /**
     * The node last set as referrer, for the next screen to be opened.
     */
    @Volatile
    var currentReferrer: FrozenTrackNode? = null
        private set

    @JvmStatic
    fun create(node: TrackNode): FrozenTrackNode {
        val frozen = node as? FrozenTrackNode ?: TrackNodeHelper.freeze(node)
        synchronized(referrers) { referrers[frozen.id] = frozen }
        return frozen
    }

    @JvmStatic
    fun obtainReferrer(node: TrackNode): FrozenTrackNode = create(node)

    /**
     * A null, empty or unknown id gives null.
     */
    @JvmStatic
    fun parse(id: String?): FrozenTrackNode? {
        if (id.isNullOrEmpty()) return null
        return synchronized(referrers) { referrers[id] }
    }

    @JvmStatic
    fun setReferrer(node: TrackNode?): FrozenTrackNode? {
        currentReferrer = node?.let { create(it) }
        return currentReferrer
    }
}
