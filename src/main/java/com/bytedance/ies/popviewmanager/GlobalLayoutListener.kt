/*
 * Detects, from layout passes on the target view, that a shown pop view was hidden without being
 * dismissed. While attached is unset, a view that is not VISIBLE while its task is ON_SHOWED is
 * checked again after 160 ms. If it still qualifies, the task is marked dismissed and both
 * listeners are removed.
 */
package com.bytedance.ies.popviewmanager

import android.view.View
import android.view.ViewTreeObserver
import com.bytedance.ies.popviewmanager.a.PopViewTask as EmptyTask
import kotlin.jvm.internal.Ref

internal class GlobalLayoutListener(
    private val item: PopViewItem,
    private val attached: Ref.BooleanRef,
    private val targetView: View,
    private val onGlobalLayoutListener: Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener>,
    private val onAttachStateListener: Ref.ObjectRef<View.OnAttachStateChangeListener>
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Once DetachListener has seen an attach, every later layout pass exits here.
        if (attached.element) return
        val state = item.task.state
        // A visible view, or a task not in ON_SHOWED, means there is nothing to dismiss. Only an
        // EmptyTask removes its listeners in this branch.
        if (targetView.visibility == View.VISIBLE || state != PopViewState.ON_SHOWED) {
            if (item.task is EmptyTask) {
                logDebug { "${item.id} is an EmptyTask and listeners have been removed." }
                targetView.viewTreeObserver?.removeOnGlobalLayoutListener(
                    onGlobalLayoutListener.element
                )
                targetView.removeOnAttachStateChangeListener(onAttachStateListener.element)
            }
            return
        }
        targetView.postDelayed({
            // The state captured before posting is reused here, so after the delay only visibility
            // is read again.
            if (targetView.visibility == View.VISIBLE || state != PopViewState.ON_SHOWED) return@postDelayed
            logDebug { "${item.id} has removed listeners onGlobalLayout." }
            item.task.wrapper.markDismissed()
            targetView.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener.element)
            targetView.removeOnAttachStateChangeListener(onAttachStateListener.element)
        }, 160L)
    }
}
