package com.welbeno.android.common.gecko

import android.content.Context
import java.io.File

/**
 * Where the offline web packages live: one folder under the app's files directory, made on
 * first use.
 */
class GeckoRegister {

    fun registerRootDir(context: Context): String {
        val dir = File(context.filesDir, ROOT_DIR_NAME)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }

    companion object {
        const val ROOT_DIR_NAME = "gecko_offline_res"
    }
}
