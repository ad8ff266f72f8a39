/*
 * Forwards each experiment SDK log message, null included, unchanged to AppLog's experiment log.
 */
package com.welbeno.android.common.abtest

import com.bytedance.dataplatform.ExperimentLogger
import com.ss.android.common.applog.AppLog

internal object AbLogger : ExperimentLogger {
    override fun log(message: String?) {
        AppLog.onExperimentLog(message)
    }
}
