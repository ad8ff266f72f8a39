/*
 * Looks up two services by descriptor and chains clearAll of the first with clearContents of the
 * second, running the chain on the IO scheduler when queueIdle fires.
 */
package com.welbeno.android.business.database.idle

import android.os.MessageQueue
import com.welbeno.android.business.repository.ComicBookRemoteSource
import com.welbeno.android.business.repository.ComicChapterContentSource
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import my.maya.android.sdk.service_seek.ServiceLocator

/**
 * Runs the cleanup of the cached book info and chapter contents once the queue is idle.
 */
class SyncIdleHandler : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        syncData()
        // Returning false removes this handler after one run, so the clearing happens once per
        // registration.
        return false
    }

    private fun syncData() {
        val dbService = ServiceLocator.getService(
                "Lcom/welbeno/android/business/db/api/IComicBookInfoDbService;",
                ComicBookRemoteSource::class.java
        )
        val dbService1 = ServiceLocator.getService(
                "Lcom/welbeno/android/business/db/api/IComicChapterItemContentDbService;",
                ComicChapterContentSource::class.java
        )
        // concatArray starts clearContents only after clearAll completes, and an error from
        // clearAll ends the chain before clearContents starts.
        Completable.concatArray(dbService.clearAll(), dbService1.clearContents())
                .subscribeOn(Schedulers.io())
                .subscribe()
    }
}
