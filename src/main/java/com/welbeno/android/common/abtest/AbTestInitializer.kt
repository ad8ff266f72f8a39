/*
 * Starts the experiment SDK with the application, a no-op listener, AbLogger for log output and
 * AbConfigReader for fetching config.
 */
package com.welbeno.android.common.abtest

import android.app.Application
import com.bytedance.dataplatform.ExperimentManager

/**
 * Initializes the A/B testing SDK. Failures are ignored.
 */
object AbTestInitializer {

    fun init(application: Application) {
        try {
            ExperimentManager.init(
                application,
                "https://config.example/common",
                true,
                null,
                NoOpAbListener(),
                AbLogger,
                AbConfigReader
            )
        } catch (e: Exception) {
        }
    }
}
