/*
 * Binds the task-target contract to three private objects: pending reads the started flag,
 * asyncResult reads the finished flag, and resultChannel carries Boolean results. The channel's
 * buffering is chosen once, at construction, from the global config.
 */
package com.bytedance.ies.popviewmanager

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.Channel.Factory.CONFLATED
import java.util.concurrent.atomic.AtomicBoolean

abstract class ChannelPopViewTask<PopView> : BasePopViewTask<PopView>(), PopViewTaskTarget {

    private val started: AtomicBoolean = AtomicBoolean(false)

    private val finished: AtomicBoolean = AtomicBoolean(false)

    /**
     * A CONFLATED channel keeps only the newest value and send never suspends. The default
     * Channel() is a rendezvous channel, so a send waits until a receiver takes it.
     */
    private val channel: Channel<Boolean> = when {
        PopViewManager.config.reportEnabled -> Channel(CONFLATED)
        else -> Channel()
    }

    override var callback: ((Boolean) -> Unit)? = null

    override val pending: AtomicBoolean
        get() = started

    override val asyncResult: AtomicBoolean
        get() = finished

    override val resultChannel: Channel<Boolean>
        get() = channel

    /**
     * On the JVM this signature overrides Object.finalize, so the channel is cancelled when the
     * task is finalized.
     */
    protected fun finalize() {
        resultChannel.cancel()
    }
}
