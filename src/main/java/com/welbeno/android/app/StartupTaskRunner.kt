/*
 * Runs queued startup jobs one per DelayedJobDispatcher dispatch, re-posting itself after each
 * job, and flushes the collected timings once the queue is empty. A job whose block returns true
 * has a duration between 16 and 5000 ms stored under its name, in the map for its process type.
 * The queue, timing maps and runner live in the companion object, so every instance shares them.
 */
package com.welbeno.android.app

import androidx.fragment.app.FragmentActivity
import org.json.JSONObject

internal class StartupTaskRunner(
    private val activity: FragmentActivity? = null,
    block: StartupTaskRunner.() -> Unit
) {
    init {
        // The builder block runs on this instance during construction, before schedule can be
        // called.
        this.block()
    }

    fun schedule() {
        // Any pending copy of the shared runner is removed before it is queued again. A fixed 20
        // ms app entry is then recorded.
        DelayedJobDispatcher.removeJob(queueRunner)
        DelayedJobDispatcher.enqueueJob(queueRunner)
        appTimings["stub_app_delay_init_task"] = 20L
    }

    companion object {
        private val pendingTasks = mutableListOf<Job>()
        private val mainTimings = mutableMapOf<String?, Long>()
        private val appTimings = mutableMapOf<String?, Long>()
        private val queueRunner = object : Runnable {
            override fun run() {
                if (pendingTasks.isEmpty()) {
                    TimingReporter.flushMainTimings()
                    TimingReporter.flushAppTimings()
                    return
                }
                pendingTasks
                    .removeAt(0)
                    .apply {
                        val start = System.currentTimeMillis()
                        // A null block throws here, before the runner is re-posted.
                        val consumed = block!!.invoke()
                        if (consumed) {
                            val duration = System.currentTimeMillis() - start
                            TimingReporter.recordTiming(this, duration)
                        }
                    }
                // Re-posting after each job spreads the jobs across separate dispatches.
                DelayedJobDispatcher.removeJob(this)
                DelayedJobDispatcher.enqueueJob(this)
            }
        }
    }

    private object TimingReporter {
        fun flushMainTimings() {
            if (mainTimings.isEmpty()) return
            JSONObject().apply {
                mainTimings.forEach { (key, value) ->
                    put(key, (value / 5) * 5)
                }
            }
            mainTimings.clear()
        }

        fun flushAppTimings() {
            if (appTimings.isEmpty()) return
            JSONObject().apply {
                appTimings.forEach { (key, value) ->
                    put(key, (value / 5) * 5)
                }
            }
            appTimings.clear()
        }

        fun recordTiming(job: Job, duration: Long) {
            // A later job with the same name overwrites an earlier timing, and jobs with a null
            // type are not recorded. Example: 12 ms or 6000 ms is dropped.
            if (duration < 16 || duration > 5000) return
            when (job.type) {
                ProcessType.MAIN -> mainTimings[job.name] = duration
                ProcessType.APP -> appTimings[job.name] = duration
                null -> {}
            }
        }
    }
}
