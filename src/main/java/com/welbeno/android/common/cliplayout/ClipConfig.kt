package com.welbeno.android.common.cliplayout

import android.view.View
import com.welbeno.android.common.cliplayout.path.ClipPathCalculator
import com.welbeno.android.common_uicomponents.R

/**
 * The shape a ClipLayout clips with. corners and edges are the bit masks of the corners and edges
 * the shape was built for; the path calculator alone decides the outline.
 */
class ClipConfig(
    val clipPathCalculator: ClipPathCalculator,
    val view: View?,
    val corners: Int,
    val edges: Int
) {

    /**
     * A clip layout takes the config for all its children; any other view keeps it as a tag, so
     * the clip layout it sits in clips that view alone.
     */
    fun applyToView() {
        val target = view ?: return
        if (target is ClipLayout) {
            target.setClipConfig(this)
        } else {
            target.setTag(R.id.clip_layout_config, this)
            target.invalidate()
        }
    }

    class ClipApplier(private val clipPathCalculator: ClipPathCalculator, private val view: View?) {
        private var corners = 0
        private var edges = 0

        fun setCorners(corners: Int) = apply { this.corners = corners }

        fun setEdges(edges: Int) = apply { this.edges = edges }

        fun build() = ClipConfig(clipPathCalculator, view, corners, edges)
    }
}
