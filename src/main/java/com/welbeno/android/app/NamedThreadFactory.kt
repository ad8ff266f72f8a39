/*
 * Thread factory that names threads prefix-N, with N counting from 1 per factory, for example
 * "LongIO-1", "LongIO-2". An empty tag gives the prefix "Auto-K", where K comes from a counter
 * shared by all factories. Each thread is made non-daemon with priority 5. It joins the security
 * manager's thread group when one is installed, otherwise the creating thread's group.
 */
package com.welbeno.android.app

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class NamedThreadFactory(factoryTag: String) : ThreadFactory {
    private val group: ThreadGroup
    private val threadNumber = AtomicInteger(1)
    private val namePrefix: String

    init {
        val securityManager = System.getSecurityManager()
        group = if (securityManager != null) {
            securityManager.threadGroup
        } else {
            Thread.currentThread().threadGroup
        }
        namePrefix = if (factoryTag.length > 0) {
            factoryTag
        } else {
            "Auto-" + poolNumber.getAndIncrement()
        }
    }

    override fun newThread(r: Runnable): Thread {
        val andIncrement = threadNumber.getAndIncrement()
        // A stack size of 0 leaves the choice to the runtime.
        val thread = Thread(group, r, namePrefix + "-" + andIncrement, 0L)
        if (thread.isDaemon) {
            thread.setDaemon(false)
        }
        if (thread.priority != 5) {
            thread.setPriority(5)
        }
        return thread
    }

    companion object {
        private val poolNumber = AtomicInteger(1)
    }
}
