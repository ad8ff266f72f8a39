/*
 * A track node whose defaults opt out of field tracking, provide no key map and no source, and
 * find a parent by calling findOwnerTrackNode on itself. Implementers override only what they
 * need.
 */
package com.alvabex.lib.track

interface KeyedTrackNode : TrackNode {

    /**
     * 是否可以追踪字段，需要自行重写。
     */
    fun isTrackable(): Boolean = false

    /**
     * 键值对映射，不是必须需要重写，如果想要自定义字段转换必须重写。
     */
    fun getKeyMap(): Map<String, String>? = null

    /**
     * 同 TrackListener 的 onTrack，自定义字段处理。
     */
    override fun onTrack(params: TrackParams) = Unit

    /**
     * keyedTrackNode 源不用重写
     */
    override fun getSourceNode(): TrackNode? = null

    /**
     * keyedTrackNode 父节点，可根据实际情况覆盖
     */
    override fun getParentNode(): TrackNode? = findOwnerTrackNode(this)
}
