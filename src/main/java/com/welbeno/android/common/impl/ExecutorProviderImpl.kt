/*
 * Serves the I/O executor by returning whatever ThreadPoolHelper.getIOExecutor gives on each call.
 */
package com.welbeno.android.common.impl

import com.welbeno.android.common.app2.ExecutorProvider
import com.ss.android.ugc.aweme.thread.ThreadPoolHelper
import java.util.concurrent.ExecutorService

class ExecutorProviderImpl : ExecutorProvider {

    override fun getIoExecutor(): ExecutorService {
        return ThreadPoolHelper.getIOExecutor()
    }

}
