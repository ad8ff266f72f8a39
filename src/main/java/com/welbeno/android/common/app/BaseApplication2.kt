/*
 * Records the running application as a static instance and exposes shared thread pools, plus
 * coroutine dispatchers and RxJava schedulers built lazily on top of them. The pool fields are
 * lateinit, so each must be assigned before its dispatcher or scheduler is first read, and
 * launchExecutor before any task is submitted. Otherwise the read throws
 * UninitializedPropertyAccessException. Once a dispatcher or scheduler has been built, it keeps
 * wrapping the pool it first saw.
 */
package com.welbeno.android.common.app

import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import com.bytedance.common.utility.concurrent.ThreadPool
import com.ss.android.common.b_2
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.ThreadPoolExecutor

open class BaseApplication2 : BaseApplication() {

    protected var isMainProcess = false
    protected lateinit var launchExecutor: ThreadPool

    /**
     * Submits the lambda to launchExecutor as a Runnable, so calling this before launchExecutor is
     * assigned throws.
     */
    fun executeOnLaunchExecutor(taskId: String, runnable: () -> Unit) {
        launchExecutor.execute(wrapRunnable(taskId, runnable))
    }

    /**
     * Adapts the Kotlin lambda to the Runnable type that ThreadPool.execute accepts.
     */
    private fun wrapRunnable(taskId: String, runnable: () -> Unit): Runnable {
        return Runnable {
            runnable.invoke()
        }
    }

    companion object Companion {
        /**
         * Assigned in attachBaseContext, so any read before the framework attaches the application
         * throws.
         */
        lateinit var inst: BaseApplication2
            private set

        lateinit var uiHelperThreadPool: ThreadPoolExecutor
        lateinit var longIOThreadPool: ThreadPool
        lateinit var localAsyncThreadPool: ThreadPool
        lateinit var singleAsyncThreadPool: ThreadPool

        /**
         * Bound to the main looper and created once, under a lock, on first access.
         */
        private val mainHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Handler(Looper.getMainLooper())
        }

        /**
         * Each lazy wrapper reads its pool on first access, so the pool must already be assigned.
         */
        val uiHelperDispatcher by lazy { uiHelperThreadPool.asCoroutineDispatcher() }
        val longIODispatcher by lazy { longIOThreadPool.asCoroutineDispatcher() }
        val longIOScheduler by lazy { Schedulers.from(longIOThreadPool) }
        val localAsyncScheduler by lazy { Schedulers.from(localAsyncThreadPool) }
        val localAsyncDispatcher by lazy { localAsyncThreadPool.asCoroutineDispatcher() }
        private val singleAsyncScheduler by lazy { Schedulers.from(singleAsyncThreadPool) }
        val singleAsyncDispatcher by lazy { singleAsyncThreadPool.asCoroutineDispatcher() }

        /**
         * The Job behind the app's global coroutine scopes, handed to the coroutines hook at start.
         */
        val sharedJob: Job by lazy { SupervisorJob() }

        /**
         * Builds every dispatcher now instead of on first use.
         */
        fun warmUpDispatchers() {
            // Reading each property is enough to run its lazy initializer, and this throws if any
            // backing pool is still unassigned.
            uiHelperDispatcher
            longIODispatcher
            localAsyncDispatcher
            singleAsyncDispatcher
        }

        /**
         * Builds every scheduler now instead of on first use.
         */
        fun warmUpSchedulers() {
            longIOScheduler
            localAsyncScheduler
            singleAsyncScheduler
        }
        /**
         * Goes through inst, so it only works after attachBaseContext has run.
         */
        val resources2: Resources
            get() = inst.resources
    }
    lateinit var appContext: b_2
        protected set
    protected override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Set in attachBaseContext, the earliest lifecycle hook, so the static instance is
        // available before onCreate.
        inst = this
    }
}
