/*
 * Searches upward from a view, view holder or fragment for the nearest TrackNode. A node stored in
 * a view tag wins over any ancestor that is itself a node.
 */
package com.alvabex.lib.track

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

fun findTrackNode(target: Any): TrackNode? {
    return when (target) {
        is View -> target.findParentTrackNode()
        is RecyclerView.ViewHolder -> target.findParentTrackNode()
        is Fragment -> target.findParentTrackNode()
        else -> null
    }
}

/**
 * For a plain node, the owner is the node found above it, as findTrackNode finds it.
 */
fun findOwnerTrackNode(target: Any): TrackNode? {
    return when (target) {
        is Activity -> target.getReferrerTrackNode()
        is Fragment -> target.getReferrerTrackNode()
        is TrackNode -> findTrackNode(target)
        else -> null
    }
}

fun View.findParentTrackNode(): TrackNode? {
    // Each view is checked for a tag before the walk moves up; the starting view's own TrackNode
    // type is not checked, and the context is the last resort.
    var v: View? = this
    while (v != null) {
        val node = v.getParentTrackNode()
        if (node != null) {
            return node
        }
        v = v.parent as? View
        if (v is TrackNode) {
            return v
        }
    }
    return context?.getTrackNode()
}

fun RecyclerView.ViewHolder.findParentTrackNode(): TrackNode? {
    val view = itemView
    val ownerNode = view.getParentTrackNode()
    // Ignores a tag that points back to this holder, so the holder is never its own parent.
    if (ownerNode != null && ownerNode !== this) {
        return ownerNode
    }
    val parent = view.parent
    // Tries the parent as a node, then the RecyclerView adapter, then a full view walk.
    return (parent as? TrackNode) ?: (parent as? RecyclerView)?.adapter as? TrackNode ?: (view.parent as? View)?.findParentTrackNode()
}

fun Fragment.findParentTrackNode(): TrackNode? {
    return (parentFragment as? TrackNode) ?: (activity as? TrackNode)
}
