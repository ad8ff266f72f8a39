/*
 * Formats priority-grouped item maps for logs and routes debug, verbose and error messages and
 * toasts. Each log function posts its lambda to config.mainHandler when one is set, so the text is
 * built later on that thread. Otherwise it is built inline.
 */
package com.bytedance.ies.popviewmanager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import java.util.SortedMap

fun SortedMap<Int, List<PopViewItem>>.toLogString(trigger: Trigger): String {
    val triggerName = trigger.tag
    // Example: trigger tag "home" with priorities 1 and 3 gives a header line, then two
    // PriorityFormatter blocks joined by CRLF, in the map's sort order.
    return "\r\n========== Start PopView Task of $triggerName ==========\r\n" +
            entries.joinToString(
                separator = "\r\n",
                transform = { PriorityFormatter.format(it) }
            )
}

/**
 * With a handler, block is evaluated later on the handler's thread, not at the call. The text goes
 * to both config.debugLogger and Logcat.
 */
fun logDebug(block: () -> String) {
    val handler = PopViewManager.config.mainHandler
    if (handler != null) {
        handler.post {
            val log = block.invoke()
            PopViewManager.config.debugLogger(TAG, log)
            Log.d(TAG, log)
        }
    } else {
        val log = block.invoke()
        PopViewManager.config.debugLogger(TAG, log)
        Log.d(TAG, log)
    }
}

/**
 * Logcat only; config.debugLogger is never called.
 */
fun logVerbose(block: () -> String) {
    val handler = PopViewManager.config.mainHandler
    if (handler != null) {
        handler.post {
            Log.d(TAG, block.invoke())
        }
    } else {
        Log.d(TAG, block.invoke())
    }
}

/**
 * Records into errorLogger rather than debugLogger.
 */
fun logError(block: () -> String) {
    val handler = PopViewManager.config.mainHandler
    if (handler != null) {
        handler.post {
            val msg = block.invoke()
            PopViewManager.config.errorLogger(msg)
            Log.d(TAG, msg)
        }
    } else {
        val msg = block.invoke()
        PopViewManager.config.errorLogger(msg)
        Log.d(TAG, msg)
    }
}

/**
 * Used as the Logcat tag and passed as the tag to config.debugLogger.
 */
private const val TAG = "PopViewManager"

fun showToast(context: Context, msg: String) {
    // Toasts are shown on the main thread. From any other thread this reposts itself to the main
    // looper, where the recursive call takes the first branch.
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    } else {
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            showToast(context, msg)
        }
    }
}
