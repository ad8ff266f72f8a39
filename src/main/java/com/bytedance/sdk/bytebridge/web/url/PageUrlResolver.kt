/*
 * Gets the current page URL from the WebView, or from the host if the view or its URL is null. On
 * the main thread it reads the URL directly. Any other thread posts the read to the main thread
 * and blocks on a shared lock until the result comes back.
 */
package com.bytedance.sdk.bytebridge.web.url

import android.webkit.WebView
import com.bytedance.sdk.bytebridge.base.thread.MainThreadRunner
import com.bytedance.sdk.bytebridge.web.host.WebHost

object PageUrlResolver {
    fun resolveUrl(view: WebView?, host: WebHost?): String? {
        if (MainThreadRunner.isMainThread()) {
            return view?.url ?: host?.getUrl()
        }
        // Off the main thread: read the URL there and wait up to 3 seconds for it
        val lock = Object()
        var result: String? = null
        var done = false
        // Posting at the front of the queue lets the read run before any main-thread work already
        // waiting.
        MainThreadRunner.handler.postAtFrontOfQueue {
            val url = view?.url ?: host?.getUrl()
            synchronized(lock) {
                result = url
                // The flag is set under the lock, so a read that finishes before the caller starts
                // waiting is not lost.
                done = true
                lock.notify()
            }
        }
        synchronized(lock) {
            val deadline = System.currentTimeMillis() + 3000L
            var remaining = 3000L
            // The loop recomputes the time left after every wakeup, so early wakeups still respect
            // the deadline. On timeout, result is still null.
            while (!done && remaining > 0) {
                lock.wait(remaining)
                remaining = deadline - System.currentTimeMillis()
            }
            return result
        }
    }
}
