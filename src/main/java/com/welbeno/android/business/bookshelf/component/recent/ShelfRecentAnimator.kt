/*
 * Drives a shared offset animation for every registered recent-book holder when selection mode is
 * entered or left. Holders register on creation. slideIn posts a SlideInRunnable that animates
 * from minus the start padding to the end padding, while slideOut animates the reverse at once;
 * both run over DURATION with easeInterpolator. Each frame passes the current offset to every
 * registered holder, and both methods call onSelectionChanged on all holders right away, before
 * the offset animation ends.
 */
package com.welbeno.android.business.bookshelf.component.recent

import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.n
import com.welbeno.android.common.extensions.easeInterpolator
import java.util.WeakHashMap

object ShelfRecentAnimator {

    private const val DURATION = 200L

    /**
     * Weak keys let holders be collected once nothing else references them; the value is only a
     * marker, and registering twice keeps one entry.
     */
    private val holders = WeakHashMap<RecentItemListener, Int>()

    fun registerHolder(holder: RecentItemListener) {
        if (holders[holder] == null) {
            holders[holder] = 1
        }
    }

    fun slideIn(recyclerView: RecyclerView, animate: Boolean, listener: AnimatorListenerAdapter? = null) {
        n.a(recyclerView.context, 48f)
        val startPadding = n.a(recyclerView.context, 32f)
        val endPadding = n.a(recyclerView.context, 16f)

        // With animate true the slide starts after DURATION, otherwise on a later pass of the
        // message loop; holders learn the new selection state before it starts.
        recyclerView.postDelayed(SlideInRunnable(startPadding, endPadding, listener), if (animate) DURATION else 0L)
        holders.forEach { it.key.onSelectionChanged(true) }
    }

    fun slideOut(recyclerView: RecyclerView, listener: AnimatorListenerAdapter) {
        n.a(recyclerView.context, 48f)
        val startPadding = n.a(recyclerView.context, 32f)
        val endPadding = n.a(recyclerView.context, 16f)

        // Runs from endPadding back to minus startPadding, the reverse of SlideInRunnable, with
        // both truncated to Int.
        val animator = ValueAnimator.ofInt(endPadding.toInt(), -(startPadding.toInt()))
        animator.duration = DURATION
        animator.addUpdateListener(SlideOutUpdateListener)
        animator.addListener(listener)
        animator.interpolator = easeInterpolator
        animator.start()
        holders.forEach { it.key.onSelectionChanged(false) }
    }

    class SlideInRunnable(
        private val startPadding: Float,
        private val endPadding: Float,
        private val listener: AnimatorListenerAdapter?
    ) : Runnable {

        override fun run() {
            val animator = ValueAnimator.ofInt(-(startPadding.toInt()), (endPadding.toInt()))
            animator.duration = DURATION
            animator.addUpdateListener(SlideInUpdateListener)
            listener?.let { animator.addListener(listener) }
            animator.interpolator = easeInterpolator
            animator.start()
        }

        object SlideInUpdateListener : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                // A non-Int animated value falls back to offset 0.
                val offset = valueAnimator.animatedValue as? Int ?: 0
                holders.forEach { it.key.onAnimationProgress(offset) }
            }
        }
    }

    object SlideOutUpdateListener : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
            val offset = valueAnimator.animatedValue as? Int ?: 0
            holders.forEach { it.key.onAnimationProgress(offset) }
        }
    }
}
