/*
 * A base view holder for feed items that passes bind calls to overridable hooks, observes
 * lifecycle events and takes part in tracking as a TrackNode. bindData with payloads goes to
 * onBindPayloads, and bindData with the item alone goes to onBindItem. Both hooks are empty by
 * default. The lifecycle overrides only call super.
 */
package com.welbeno.android.busuness.feed.api

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.welbeno.android.common.image.holder.ImageViewHolder
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.setTrackModel

abstract class AbsFeedItemVH<T>(itemView: View) : ImageViewHolder(itemView), DefaultLifecycleObserver,
    TrackNode {
    /**
     * Parent in the tracking chain. It stays null, and getSourceNode returns null, until
     * setParentTracker runs.
     */
    private var parentTracker: TrackNode? = null
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    open fun onBindItem(item: T) {
    }

    open fun onBindPayloads(item: T?, payloads: List<Any>?) {
    }

    /**
     * Delegates bind through these: the item with its payloads, or the item alone.
     */
    fun bindData(item: T?, payloads: List<Any>?) {
        onBindPayloads(item, payloads)
    }

    fun bindData(item: T) {
        onBindItem(item)
    }

    /**
     * Called when the adapter recycles this holder, and when it is attached to the window.
     * Do nothing unless overridden.
     */
    open fun onRecycled() {
    }

    open fun onAttached() {
    }

    open fun onItemViewBound() {
    }

    override fun getSourceNode(): TrackNode? {
        return parentTracker
    }

    fun setParentTracker(tracker: TrackNode?) {
        parentTracker = tracker
        // The holder also registers itself as the track model on its itemView, so the view and
        // this node are linked.
        itemView.setTrackModel(this)
    }

    /**
     * Every holder reports the fixed scene "feed".
     */
    override fun getScene(): String {
        return "feed"
    }

}
