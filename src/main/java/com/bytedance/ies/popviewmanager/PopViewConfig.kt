/*
 * Holds the pop-view settings, which can only be made through the nested builder. Each field takes
 * the builder's value once, when build() runs. Defaults send debug and error text to Android Log.
 * Work runs on a cached thread pool whose threads get numbered names.
 */
package com.bytedance.ies.popviewmanager

import android.os.Handler
import android.util.Log
import com.bytedance.ies.popviewmanager.debug.DebugListener
import com.bytedance.ies.popviewmanager.a.SynchronizedLazyProperty
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * The private constructor leaves PopViewConfigBuilder.build() as the only way to make an instance.
 */
class PopViewConfig private constructor(builder: PopViewConfigBuilder) {

    val debugEnabled = builder.debugEnabled
    val traceEnabled = builder.traceEnabled
    val verboseEnabled = builder.verboseEnabled

    val debugLogger = builder.debugLogger
    val errorLogger = builder.errorLogger

    val executors = builder.executors

    val mainHandler = builder.mainHandler
    val isolatedTasks = builder.isolatedTasks
    val showOnMainThread = builder.showOnMainThread
    /**
     * This is the one field declared var, so it can be swapped after build while every other field
     * stays fixed.
     */
    var debugInspector = builder.debugInspector
    val settingsKey = builder.settingsKey
    val settings = builder.settings
    val registry = builder.registry
    val stateLogger = builder.stateLogger
    val triggers = builder.triggers
    val autoDismiss = builder.autoDismiss
    val checkCondition = builder.checkCondition
    val reportEnabled = builder.reportEnabled
    val crashGuard = builder.crashGuard
    val preloadEnabled = builder.preloadEnabled

    @Deprecated(message = "")
    class PopViewConfigBuilder {
        /**
         * Builder values are read here, so reassigning a builder property later leaves configs
         * already built unchanged.
         */
        fun build() = PopViewConfig(this)

        var debugEnabled: Boolean = false

        var traceEnabled: Boolean = false

        var verboseEnabled: Boolean = false

        /**
         * Gets the tag and the message, and by default passes both to Log.d.
         */
        var debugLogger: (String, String) -> Unit = DefaultDebugLogger

        var errorLogger: (String) -> Unit = DefaultErrorLogger

        private object DefaultDebugLogger : (String, String) -> Unit {
            override fun invoke(tag: String, msg: String) {
                Log.d(tag, msg)
            }
        }

        private object DefaultErrorLogger : (String) -> Unit {
            override fun invoke(it: String) {
                // Errors are logged under the fixed tag "PopViewManager".
                Log.e("PopViewManager", it)
            }
        }

        /**
         * PopViewConfig reads this property in its constructor, so build() fetches the executor
         * from the ExecutorHolder delegate, whose initialize() supplies it.
         */
        val executors by ExecutorHolder()

        var mainHandler: Handler? = null

        var settingsKey: String? = null

        var settings: DynamicPopViewSettings? = null

        var registry: PopViewController? = null

        var isolatedTasks: Boolean = false

        var showOnMainThread: Boolean = false

        var debugInspector: DebugListener? = null

        var stateLogger: ((String, HashMap<String, String>) -> Unit)? = null

        var triggers: HashSet<Trigger>? = null

        var autoDismiss = false

        var checkCondition = false

        var reportEnabled = false

        var crashGuard = false

        var preloadEnabled = false

        private class ExecutorHolder : SynchronizedLazyProperty<ExecutorService>() {

            override fun initialize(): ExecutorService {
                return createExecutor()
            }

            fun createExecutor(): ExecutorService {
                // A cached pool makes threads on demand and reuses idle ones, so the pool size has
                // no fixed limit.
                return Executors.newCachedThreadPool(PopViewThreadFactory())
            }

            private class PopViewThreadFactory : ThreadFactory {
                private val count = AtomicInteger(0)

                override fun newThread(runnable: Runnable): Thread {
                    val thread = Thread(runnable)
                    // getAndIncrement returns the old count, so threads are named
                    // pop_view_thread_0, pop_view_thread_1, and so on.
                    thread.name = String.format("pop_view_thread_%d", count.getAndIncrement())
                    return thread
                }
            }
        }

    }

    companion object {
    }

}
