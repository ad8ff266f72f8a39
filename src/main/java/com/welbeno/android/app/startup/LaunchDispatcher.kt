/*
 * Runs registered startup tasks on the main thread and on a pool of eight background threads. The
 * constructor fills a TaskScheduler through the registrar block and starts it. startDispatcher
 * then launches a thread whose run loop hands background tasks to the pool. onAttachBase and
 * onAppCreate each run main-thread work on the caller until a SimpleTask has run. Both loops take
 * tasks from the scheduler while holding this object's lock, and each finished task reports its
 * cost back to the scheduler.
 */
package com.welbeno.android.app.startup

import com.bytedance.common.utility.b.d
import com.welbeno.android.app.ComicApplication
import com.welbeno.android.app.NamedThreadFactory
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class LaunchDispatcher(application: ComicApplication, block: TaskRegistrar.() -> Unit) : Runnable {
    private var thread: Thread? = null
    private val queue: TaskScheduler = TaskScheduler(application)
    private val pendingCount = AtomicInteger(1)
    private var startTime = System.currentTimeMillis()
    private val threadFactory = NamedThreadFactory("Launch")
    /**
     * Eight fixed threads with an unbounded queue, so execute does not reject work until shutdown.
     */
    private val executor: ExecutorService = ThreadPoolExecutor(8, 8, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue(), threadFactory)
    
    /**
     * All tasks are registered before the scheduler is started.
     */
    init {
        block(queue)
        queue.start()
    }
    
    fun startDispatcher() {
        startTime = System.currentTimeMillis()
        thread = Thread(this)
        thread?.name = "LaunchDispatcher"
        thread?.start()
    }
    
    fun stopDispatcher() {
        d.a(Runnable {
            executor.shutdown()
            thread?.interrupt()
        })
    }
    
    fun onAttachBase() {
        logMessage("attachBaseStart")
        runLaunchLoop()
        logMessage("attachBaseEnd")
    }
    
    fun onAppCreate() {
        logMessage("appOnCreateStart")
        runLaunchLoop()
        logMessage("appOnCreateEnd")
        // The critical path is logged only after the onCreate pass, not after attachBase.
        queue.logCriticalPath()
    }
    
    // Runs tasks on the calling thread until a SimpleTask has been run.
    private fun runLaunchLoop() {
        while (true) {
            var begin = System.currentTimeMillis()
            // Ready main-thread tasks go first. Only when none is ready does the caller call
            // takeTask(10L), and it holds the same lock that the background loop uses.
            var mainThreadTask = queue.pollMainThreadTask()
            
            if (mainThreadTask == null) {
                synchronized(this) {
                    mainThreadTask = queue.takeTask(10L)
                }
            }
            
            val fetchTime = System.currentTimeMillis() - begin
            logMainThreadFetch(fetchTime, mainThreadTask?.name)
            
            mainThreadTask?.let { task ->
                traceBegin(task.name)
                val taskBegin = System.currentTimeMillis()
                task.run()
                recordTaskEnd(task, taskBegin)
                
                // Any task other than a SimpleTask keeps the loop going, and a null fetch simply
                // repeats it.
                if (task is SimpleTask) {
                    logMainThreadTaskFound(task.name)
                    return
                }
            }
        }
    }
    
    override fun run() {
        while (true) {
            val task = synchronized(this) {
                // A null result ends both the loop and the dispatcher thread.
                queue.takeTask()
            } ?: break
            
            executor.execute {
                traceBegin(task.name)
                val taskBegin = System.currentTimeMillis()
                task.run()
                recordTaskEnd(task, taskBegin)
            }
        }
    }
    
    private fun traceBegin(taskName: String) {
        logTaskBegin(taskName)
    }
    
    private fun recordTaskEnd(task: LaunchTask, taskBegin: Long) {
        logTaskExecution(task.name, task.threadName, taskBegin)
        val cost = System.currentTimeMillis() - taskBegin
        queue.finishTask(task, cost)
    }
}
