/*
 * A node in a tracking tree; by default onTrack adds nothing to params.
 */
package com.alvabex.lib.track

interface TrackNode : TrackListener {

    override fun onTrack(params: TrackParams) = Unit

    fun getParentNode(): TrackNode? = findTrackNode(this)

    fun getSourceNode(): TrackNode? = findOwnerTrackNode(this)

}
