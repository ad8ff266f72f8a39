/*
 * Derives pool sizes once from the processor count and builds executors with them. Example with 8
 * processors: maxPoolSize 8 and ioPoolSize max(8, 17) = 17, so corePoolSize 17, longIoPoolSize 34
 * and launchPoolSize (8 + 17) / 2 = 12. The three sized factories pass equal core and maximum
 * sizes, a 30-second keep-alive, an unbounded LinkedBlockingQueue and a named thread factory. The
 * single-thread factory passes 1 and 1 with no keep-alive.
 */
package com.welbeno.android.app

import com.bytedance.common.utility.b.c
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.TimeUnit

object ThreadPools {
    private val availableProcessors = Runtime.getRuntime().availableProcessors()
    /**
     * At least 8, even on devices with fewer processors.
     */
    private val maxPoolSize = Math.max(availableProcessors, 8)
    private val ioPoolSize = Math.max(maxPoolSize, availableProcessors * 2 + 1)
    val corePoolSize = ioPoolSize
    val longIoPoolSize = corePoolSize * 2
    val launchPoolSize = (maxPoolSize + corePoolSize) / 2

    fun createRocketPool(): c {
        val threadPool = c(
            corePoolSize,
            corePoolSize,
            30L,
            TimeUnit.SECONDS,
            LinkedBlockingQueue(),
            NamedThreadFactory("RocketAsync")
        )
        // A rejected task runs on a new cached pool from Executors.newCachedThreadPool, created
        // for that one rejection; the long-IO and launch pools get the same handler.
        threadPool.setRejectedExecutionHandler(RejectedExecutionHandler { runnable, _ ->
            Executors.newCachedThreadPool().execute(runnable)
        })
        threadPool.allowCoreThreadTimeOut(true)
        return threadPool
    }

    fun createLongIoPool(): c {
        val threadPool = c(
            longIoPoolSize,
            longIoPoolSize,
            30L,
            TimeUnit.SECONDS,
            LinkedBlockingQueue(),
            NamedThreadFactory("LongIO")
        )
        threadPool.setRejectedExecutionHandler(RejectedExecutionHandler { runnable, _ ->
            Executors.newCachedThreadPool().execute(runnable)
        })
        threadPool.allowCoreThreadTimeOut(true)
        return threadPool
    }

    fun createSingleThreadPool(): c {
        // Unlike the other three factories, this one sets no rejection handler and no core
        // time-out.
        return c(1, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue(), NamedThreadFactory("singleThread"))
    }

    fun createLaunchPool(): c {
        val threadPool = c(
            launchPoolSize,
            launchPoolSize,
            30L,
            TimeUnit.SECONDS,
            LinkedBlockingQueue(),
            NamedThreadFactory("LaunchHelp")
        )
        threadPool.setRejectedExecutionHandler(RejectedExecutionHandler { runnable, _ ->
            Executors.newCachedThreadPool().execute(runnable)
        })
        threadPool.allowCoreThreadTimeOut(true)
        return threadPool
    }
}
