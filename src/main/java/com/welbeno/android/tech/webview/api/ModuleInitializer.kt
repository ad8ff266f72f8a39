/*
 * A setup step for a module that is given an Android Context.
 */
package com.welbeno.android.tech.webview.api

import android.content.Context

interface ModuleInitializer {
    fun initialize(context: Context)
}
