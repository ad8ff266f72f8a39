package com.bytedance.ies.popviewmanager

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.channels.Channel

/**
 * An interface for pop-view that can be displayed asynchronously.
 */
interface AsyncPopViewTarget {
    /**
     * Show the pop-view asynchronously.
     *
     * When the asynchronous event finishes or fails, the result should be set by calling [setAsyncResult].
     *
     * @param host The [PopViewHost] which shows this pop-view.
     */
    fun show(host: PopViewHost)

    /**
     * The state mark for this task
     */
    val pending: AtomicBoolean

    /**
     * The default result.
     */
    val asyncResult: AtomicBoolean

    /**
     * It's used to notify async pop-view have completed show behavior.
     */
    val resultChannel: Channel<Boolean>

    /**
     * The callback for the asynchronous pop-view.
     */
    val callback: ((Boolean) -> Unit)?

    /**
     * The timeout to set the result.
     */
    val timeout: Long
        get() = 15000L

    /**
     * Shows the pop-view, then waits for the result set by [setAsyncResult].
     */
    suspend fun runAsyncTask(host: PopViewHost): Boolean {
        show(host)
        // A rendezvous channel drops a result set before anyone waits; pending is then already
        // false and the result is read from asyncResult.
        return resultChannel.tryReceive().getOrNull()
            ?: if (pending.get()) resultChannel.receive() else asyncResult.get()
    }
}
