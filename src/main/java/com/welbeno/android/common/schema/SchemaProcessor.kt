/*
 * A single method that handles a schema URI; the callback, host and isDev arguments are optional.
 */
package com.welbeno.android.common.schema

import android.content.Context
import android.net.Uri

interface SchemaProcessor {
    fun onProcess(context: Context, uri: Uri?, callback: SchemaCallback? = null, host: String? = null, isDev: Boolean = false)
}
