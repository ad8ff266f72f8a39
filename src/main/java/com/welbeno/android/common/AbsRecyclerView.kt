/*
 * RecyclerView that registers itself with its context's lifecycle when the context is a
 * LifecycleOwner. On ON_DESTROY it sets its adapter to null and then unregisters itself.
 */
package com.welbeno.android.common

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Abstract RecyclerView that releases its Adapter when the hosting
 * [LifecycleOwner] is destroyed.
 */
abstract class AbsRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr),
    LifecycleObserver {

    init {
        // A context that is not a LifecycleOwner gets no observer, so the adapter is never
        // released here.
        val lifecycleOwner = context as? LifecycleOwner
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Suppress("UNUSED")
    fun onDestroy() {
        adapter = null
        val lifecycleOwner = context as? LifecycleOwner
        lifecycleOwner?.lifecycle?.removeObserver(this)
    }
}
