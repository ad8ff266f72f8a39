/*
 * A node that stands in for a source node and adds its own params plus an optional updater.
 */
package com.alvabex.lib.track

class TrackNodeWrapper(
    private var source: TrackNode? = null,
    private var parentOverride: TrackNode? = null
) : TrackNode {

    private var updater: ((TrackParams) -> Unit)? = null
    private val params = TrackParams()

    fun getParams(): TrackParams = params

    fun setUpdater(updater: (TrackParams) -> Unit) = apply { this.updater = updater }

    override fun getSourceNode(): TrackNode? = source

    override fun getParentNode(): TrackNode? =
        parentOverride ?: source?.getParentNode()

    /**
     * merge fills only null keys, so existing values win; the updater runs last and can overwrite
     * them.
     */
    override fun onTrack(params: TrackParams) {
        params.merge(getParams())
        updater?.invoke(params)
    }
}
