package com.welbeno.android.init.context

import android.content.Context

/**
 * Keeps the application context for code that needs one before the Application's onCreate.
 */
object ContextInitializer {
    @Volatile
    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }
}
