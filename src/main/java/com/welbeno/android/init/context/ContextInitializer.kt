package com.welbeno.android.init.context

import android.content.Context
import com.bytedance.common.utility.Logger
import com.bytedance.keva.KevaBuilder
import my.maya.android.sdk.libpersistence_maya.ErrorReporter
import my.maya.android.sdk.libpersistence_maya.PersistenceConfig

/**
 * Gives the storage layer (keva and SharedPreferences helpers) its context, so stored values can be
 * read from the base context before the Application is attached. The first call wins.
 */
object ContextInitializer {
    private const val STORAGE_VERSION = 1

    fun init(context: Context) {
        PersistenceConfig.init(context, true, KevaBuilder(), STORAGE_VERSION, StorageErrorLogger, false)
    }

    private object StorageErrorLogger : ErrorReporter {
        override fun reportError(ex: Exception) {
            Logger.e("Persistence", ex.toString())
        }

        override fun reportWarning(ex: Exception) {
            Logger.w("Persistence", ex.toString())
        }

        override fun reportInfo(ex: Exception) {
            Logger.i("Persistence", ex.toString())
        }
    }
}
