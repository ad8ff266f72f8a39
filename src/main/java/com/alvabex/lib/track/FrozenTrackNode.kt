package com.alvabex.lib.track

/**
 * A snapshot of a node chain: the params it held when frozen, under an id that routes, intents
 * and bundles carry as lib_track_rtn_id. It has no parent or source of its own.
 */
class FrozenTrackNode(
    val id: String,
    val trackParams: TrackParams
) : TrackNode {

    override fun onTrack(params: TrackParams) {
        params.merge(trackParams)
    }

    override fun getParentNode(): TrackNode? = null

    override fun getSourceNode(): TrackNode? = null
}
