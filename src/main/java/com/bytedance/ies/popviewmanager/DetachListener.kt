/*
 * Watches whether the target view is attached to a window. Attaching sets the shared attached
 * flag, which makes GlobalLayoutListener ignore later layout passes. Detaching marks the task
 * dismissed and removes both listeners held in the shared refs.
 */
package com.bytedance.ies.popviewmanager

import android.view.View
import android.view.ViewTreeObserver
import kotlin.jvm.internal.Ref

internal class DetachListener(
    private val item: PopViewItem,
    private val attached: Ref.BooleanRef,
    private val targetView: View,
    private val onGlobalLayoutListener: Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener>,
    private val onAttachStateListener: Ref.ObjectRef<View.OnAttachStateChangeListener>
) : View.OnAttachStateChangeListener{
    override fun onViewAttachedToWindow(view: View) {
        attached.element = true
    }

    override fun onViewDetachedFromWindow(view: View) {
        logDebug { "${item.id} has removed listeners onViewDetachedFromWindow." }
        // A detached view can no longer show the pop view, so detaching counts as a dismissal.
        item.task.wrapper.markDismissed()
        targetView.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener.element)
        targetView.removeOnAttachStateChangeListener(onAttachStateListener.element)
    }
}
