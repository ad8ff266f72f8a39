/*
 * Exposes the shared IO ExecutorService, fetched from ThreadPoolHelper on every read.
 */
package com.welbeno.android.common.utils.thread

import com.ss.android.ugc.aweme.thread.ThreadPoolHelper
import java.util.concurrent.ExecutorService

object IoExecutorHolder {
  val ioExecutor: ExecutorService
    get() = ThreadPoolHelper.getIOExecutor()
}
