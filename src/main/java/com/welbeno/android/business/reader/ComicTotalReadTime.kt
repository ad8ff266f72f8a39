/*
 * Measures foreground time from resume to pause and on each pause reports it for the comic feed
 * type through a FeedController found by the service locator. A resumeTime of zero means no timing
 * is running, so a repeat resume keeps the first start and a pause without a resume reports
 * nothing.
 */
package com.welbeno.android.business.reader

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.welbeno.android.busuness.feed.api.FeedType
import com.welbeno.android.busuness.feed.api.FeedController
import my.maya.android.sdk.service_seek.ServiceLocator

class ComicTotalReadTime : DefaultLifecycleObserver {
    private var resumeTime: Long = 0
    private var pauseTime: Long = 0

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume(owner: LifecycleOwner) {
        if (resumeTime <= 0) {
            resumeTime = System.currentTimeMillis()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause(owner: LifecycleOwner) {
        pauseTime = System.currentTimeMillis()
        if (resumeTime > 0) {
            reportReadTime()
            resumeTime = 0
        }
    }

    private fun reportReadTime() {
        val feedInitializer: FeedController? = ServiceLocator.getService(
            "Lcom/welbeno/android/busuness/feed/api/IFeedTabInitializer;",
            FeedController::class.java
        )
        // Integer division reports whole seconds, so 2,900 ms reports 2; with no controller found
        // nothing is saved.
        feedInitializer?.saveTypeTimestamp(FeedType.TYPE_COMIC, (pauseTime - resumeTime) / 1000)
    }

}
