/*
 * Runs a subclass's doPoll on a fixed period through an RxJava interval, and can stop and restart
 * it as the app moves between background and foreground. The single disposable field holds the
 * current subscription: start replaces it and stop disposes it. Each tick first re-checks
 * meetsConditions and, when monitoring, the background state. A failed check throws, and the error
 * handler ends the stream until start is called again.
 */
package com.welbeno.android.common.polling

import com.bytedance.common.utility.Logger
import com.welbeno.android.lifecycle.ForegroundMonitor
import com.welbeno.android.common.extensions.isFalse
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

abstract class PollingTask(
  val name: String,
  private val intervalMillis: Long,
  private val monitorBackground: Boolean = true
) {

  private var disposable: Disposable? = null

  /**
   * Going to background cancels polling; returning calls start() with defaults, so doPoll runs at
   * once.
   */
  init {
    if(monitorBackground) {
      ForegroundMonitor.addListener(object : ForegroundMonitor.ForegroundListener {
        override fun onForegroundChanged(isInBackground: Boolean) {
          if (isInBackground) {
            stop()
          } else {
            start()
          }
        }
      })
    }
  }


  /**
   * 开启定时请求
   *
   * @param needDelay 是否延迟一个周期后再开始
   * @param force 当前已经启动任务，此时调用开启任务，如果为true，会先关闭任务，然后调用开启任务
   */
  fun start(needDelay: Boolean = false, force: Boolean = false) {
    // 正在运行并不是强制重新开启任务，则退出
    if (!force && isRunning()) {
      Logger.e(TAG, "$name start cancel since running")
      return
    }
    Logger.d(TAG, "$name start needDelay:$needDelay, force:$force")
    // 关闭当前任务
    killPolling()
    // 开启处理轮询的任务
    schedulePolling(needDelay)
  }

  /**
   * 结束请求
   */
  fun stop() {
    Logger.d(TAG, "$name stop")
    disposable?.dispose()
    disposable = null
  }

  /**
   * 是否正在运行
   */
  fun isRunning(): Boolean {
    return disposable?.isDisposed.isFalse()
  }

  private fun killPolling() {
    disposable?.dispose()
    disposable = null
  }

  /**
   * 开启处理轮询的任务
   */
  private fun schedulePolling(needDelay: Boolean) {
    if(!meetsConditions()) {
      Logger.e(TAG, "$name start polling error: Does not meet the conditions")
      return
    }
    // Delay is 0 or one period: with 5000 ms, ticks come at 0, 5 s, 10 s, or at 5 s, 10 s when
    // needDelay is true. interval emits on RxJava's computation scheduler, so doPoll runs off the
    // main thread.
    disposable = Observable.interval(if(needDelay) intervalMillis else 0L, intervalMillis, TimeUnit.MILLISECONDS)
      .doOnNext {
        if(!meetsConditions()) {
          throw Exception("stop polling: Does not meet the conditions")
        }
      }
      .doOnNext {
        // Tick 0 is exempt, so the first poll after start runs even while in background.
        if(it != 0L && monitorBackground && ForegroundMonitor.isInBackground()) {
          throw Exception("stop polling: App enter background")
        }
      }
      .subscribe(
        {
          doPoll()
        },
        {
          Logger.e(TAG, "$name error: ${it.message}")
        }
      )
  }

  /**
   * 是否满足轮询条件
   */
  abstract fun meetsConditions(): Boolean

  /**
   * 请求操作
   */
  abstract fun doPoll()

  companion object {
    private const val TAG = "PollingTask"
  }
}
