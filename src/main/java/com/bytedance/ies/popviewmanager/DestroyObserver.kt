/*
 * Tears down a shown pop view's listeners when the host owner's lifecycle reaches ON_DESTROY. The
 * listeners come through shared Ref holders and are read only at destroy time, so whatever
 * DetachListener and GlobalLayoutListener were stored there at that point is removed.
 */
package com.bytedance.ies.popviewmanager

import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlin.jvm.internal.Ref

internal class DestroyObserver(
    private val outer: PopViewScheduler,
    private val item: PopViewItem,
    private val targetView: View,
    private val onGlobalLayoutListener: Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener>,
    private val onAttachStateListener: Ref.ObjectRef<View.OnAttachStateChangeListener>
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        logDebug { "${item.id} has removed listeners on lifecycle destroy." }
        // Removing itself stops the lifecycle from holding this observer, and through it the
        // target view, after destruction.
        outer.host.owner.lifecycle.removeObserver(this)
        targetView.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener.element)
        targetView.removeOnAttachStateChangeListener(onAttachStateListener.element)
    }
}
