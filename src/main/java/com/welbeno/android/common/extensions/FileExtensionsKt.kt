/*
 * Builds a Uri that can be handed to other apps for a file, and deletes a file that may be null or
 * missing.
 */
package com.welbeno.android.common.extensions

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

fun File.getIntentUri(context: Context): Uri {
    // From Android N a FileProvider Uri is used, and its authority is the package name plus
    // ".provider", so the manifest provider must declare that authority.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        FileProvider.getUriForFile(context, context.packageName + ".provider", this)
    } else {
        Uri.fromFile(this)
    }
}

fun File?.deleteIfExists() {
    this?.apply {
        if (exists()) {
            delete()
        }
    }
}
