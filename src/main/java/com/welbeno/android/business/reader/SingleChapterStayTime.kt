package com.welbeno.android.business.reader

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * Adds up time across resume-to-pause spans until flushStayTime returns the total and resets it.
 */
class SingleChapterStayTime : DefaultLifecycleObserver {
    private var accumulatedTime: Long = 0
    private var resumeTime: Long = 0

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume(owner: LifecycleOwner) {
        if (resumeTime <= 0) {
            resumeTime = System.currentTimeMillis()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause(owner: LifecycleOwner) {
        accumulatedTime += System.currentTimeMillis() - resumeTime
        resumeTime = 0
    }

    /**
     * When needAccumulated is true, the time since the last resume or flush is added first. For
     * example, 3,000 ms stored plus 1,500 ms running returns 4,500. A running timer then restarts.
     */
    fun flushStayTime(needAccumulated: Boolean): Long {
        if (needAccumulated && resumeTime > 0) {
            accumulatedTime += (System.currentTimeMillis() - resumeTime)
        }
        if (resumeTime > 0) {
            resumeTime = System.currentTimeMillis()
        }
        val stayTime = accumulatedTime
        accumulatedTime = 0
        return stayTime
    }
}
