/*
 * Supplies the ExecutorService that callers take for I/O work.
 */
package com.welbeno.android.common.app2

import java.util.concurrent.ExecutorService

interface ExecutorProvider {
    fun getIoExecutor(): ExecutorService
}
