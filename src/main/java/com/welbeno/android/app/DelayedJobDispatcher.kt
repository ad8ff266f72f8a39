/*
 * Schedules work on the main thread. post and postDelayed go straight to a main-looper Handler.
 * enqueueJob instead queues jobs that drainRunnable runs one at a time, 16 ms apart. The lock
 * guards both pendingJobs and the scheduled flag, which records whether a drain pass is already
 * posted, so only one is pending at a time.
 */
package com.welbeno.android.app

import android.os.Handler
import android.os.Looper
import java.util.LinkedList

object DelayedJobDispatcher {
    private val lock = Any()
    private val mainLooperHandler = Handler(Looper.getMainLooper())
    private val pendingJobs = LinkedList<Runnable>()

    // Runs one queued job per pass, re-posting itself every 16 ms until the queue is empty.
    private val drainRunnable = object : Runnable {
        override fun run() {
            synchronized(lock) {
                // Cleared first so that, once the queue is empty, the next enqueueJob posts a new
                // drain pass.
                scheduled = false
                if (pendingJobs.isEmpty()) {
                    return
                }
                val job = pendingJobs.removeAt(0)
                scheduled = true
                // The re-post happens before the job runs. The job is returned out of the
                // synchronized block and run after it, so the lock is not held while job code
                // executes.
                postDelayed(this, 16)
                job
            }?.run()
        }
    }
    private var scheduled = false

    val handler: Handler
        get() = mainLooperHandler

    fun post(runnable: Runnable) {
        mainLooperHandler.post(runnable)
    }

    fun postDelayed(runnable: Runnable?, delayMillis: Long) {
        if (runnable != null) {
            mainLooperHandler.postDelayed(runnable, delayMillis)
        }
    }

    /**
     * Removes the job whether it was already posted to the handler or is still waiting in
     * pendingJobs.
     */
    fun removeJob(runnable: Runnable) {
        mainLooperHandler.removeCallbacks(runnable)
        synchronized(lock) {
            pendingJobs.remove(runnable)
        }
    }

    fun enqueueJob(runnable: Runnable?) {
        if (runnable == null) {
            return
        }
        synchronized(lock) {
            pendingJobs.add(runnable)
            // Below 50 waiting jobs the paced drain applies. Adding the 50th job makes the size
            // 50, so the oldest job is taken off the queue and posted straight to the handler,
            // skipping the 16 ms pacing.
            if (pendingJobs.size < 50) {
                if (!scheduled) {
                    scheduled = true
                    post(drainRunnable)
                }
            } else {
                // Too many waiting jobs: post the oldest one right away.
                post(pendingJobs.removeAt(0))
            }
        }
    }
}
