/*
 * Measures how long a reader screen is actually read, split by content type, with one
 * ReadTimeSession per type. startSession resets all sessions and begins one, and switchSession
 * flushes the current session before moving on. Lifecycle resume and pause and onVisibilityChanged
 * decide whether time counts, and it counts only while the screen is visible and recording. The
 * two getters flush the running segment before reading.
 */
package com.welbeno.android.business.reader.common.readtime

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.welbeno.android.model.ItemSubGenreType

class ReaderStayTimeRecorder : DefaultLifecycleObserver {

    private var isRecording = false
    private var isVisibleToUser = false
    private var lastResumeTime: Long = 0L
    private var accumulatedTime: Long = 0L

    private var currentSession : ReadTimeSession? = null

    private val sessionsByType = mutableMapOf<ItemSubGenreType, ReadTimeSession>()

    private fun getOrCreateSession(type: ItemSubGenreType) : ReadTimeSession {
        return sessionsByType.getOrPut(type) {
            ReadTimeSession(type)
        }
    }

    fun startSession(type: ItemSubGenreType)  {
        resetTimes()
        lastResumeTime = System.currentTimeMillis()
        currentSession = getOrCreateSession(type).also {
            it.start()
        }
        // Recording begins only if the screen is already visible; otherwise it waits for
        // onVisibilityChanged.
        isRecording = isVisibleToUser
    }

    fun switchSession(type: ItemSubGenreType) {
        // Switching to the active type is a no-op, so its running segment is not cut.
        if (currentSession?.tabType == type) return
        // Flushes elapsed time into the old session before the new one starts its own clock.
        pauseSession()
        currentSession = getOrCreateSession(type).also {
            it.start()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume(owner: LifecycleOwner) {
        // Lifecycle events before startSession are ignored.
        if (currentSession == null) return
        lastResumeTime = System.currentTimeMillis()
        if (isVisibleToUser) {
            isRecording = true
            currentSession?.start()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause(owner: LifecycleOwner) {
        if (currentSession == null) return
        accumulatedTime += System.currentTimeMillis() - lastResumeTime
        if (isRecording) {
            pauseSession()
            isRecording = false
        }
    }

    private fun resetTimes() {
        lastResumeTime = 0L
        accumulatedTime = 0L
        for(type in sessionsByType.keys) {
            sessionsByType[type]?.reset()
        }
    }

    fun getCurrentSessionTime() : Long {
        if (!isVisibleToUser || !isRecording) {
            // When not recording, the segment start moves to now so the flush below adds about 0
            // and not hidden time: with startTime at 4 s and now at 10 s, 6 s would otherwise be
            // added.
            currentSession?.startTime = System.currentTimeMillis()
        }
        // The flush also restarts the segment, so calling again does not count the same
        // milliseconds twice.
        pauseSession()
        return currentSession?.readTime ?: 0L
    }

    fun getTotalReadTime() : Long {
        if (!isVisibleToUser || !isRecording) {
            currentSession?.startTime = System.currentTimeMillis()
        }
        pauseSession()
        var totalTime = 0L
        for(type in sessionsByType.keys) {
            totalTime += sessionsByType[type]?.readTime ?: 0L
        }
        return totalTime
    }

    private fun pauseSession() {
        // No time is added while hidden, even if a session is active.
        if (isVisibleToUser) {
            currentSession?.accumulate()
        }
    }

    private fun stopRecording() {
        if (!isRecording) return
        pauseSession()
        isRecording = false
    }

    private fun resumeRecording() {
        if (isRecording) return
        // Restarting the segment clock leaves out the time spent hidden.
        currentSession?.startTime = System.currentTimeMillis()
        if (isVisibleToUser) {
            isRecording = true
        }
    }

    private fun setVisibleToUser(visible: Boolean) {
        isVisibleToUser = visible
    }

    private fun updateVisibility(visible: Boolean) {
        if (visible) {
            setVisibleToUser(true)
        } else {
            setVisibleToUser(false)
        }
    }

    /**
     * The order matters: when showing, the flag is set first so resumeRecording can turn recording
     * on; when hiding, stopRecording runs while the flag is still true so pauseSession flushes.
     * The stored flag comes from visibilityUpdate, not visible.
     */
    fun onVisibilityChanged(visible: Boolean, visibilityUpdate: Boolean) {
        if (visible) {
            updateVisibility(visibilityUpdate)
            resumeRecording()
        } else {
            stopRecording()
            updateVisibility(visibilityUpdate)
        }
    }

}
