package com.bytedance.ies.popviewmanager

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.channels.Channel

/**
 * [PopViewTask] implementation with an asynchronous pop-view.
 *
 * Subclasses should implement [isMet], which determines whether the task should be shown or not.
 */
abstract class AsyncPopViewTask : DefaultPopViewTask(), PopViewTaskTarget {

    /**
     * With no callback, setAsyncResult reports only through the flags and the channel.
     */
    override val callback: ((Boolean) -> Unit)? = null

    override val pending = AtomicBoolean(false)

    override val asyncResult = AtomicBoolean(false)

    /**
     * The channel kind is fixed when the task is built, so later config changes do not affect it.
     * CONFLATED keeps the latest result, and RENDEZVOUS accepts an offer only when a receiver is
     * waiting.
     */
    override val resultChannel: Channel<Boolean> = if (PopViewManager.config.reportEnabled) {
        Channel(Channel.CONFLATED)
    } else {
        Channel(Channel.RENDEZVOUS)
    }
}
