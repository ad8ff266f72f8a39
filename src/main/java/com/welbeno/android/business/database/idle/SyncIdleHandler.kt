package com.welbeno.android.business.database.idle

import android.os.MessageQueue
import com.welbeno.android.business.db.api.IComicBookInfoDbService
import com.welbeno.android.business.db.api.IComicChapterItemContentDbService
import io.reactivex.Completable
import my.maya.android.sdk.service_seek.ModuleServiceProvider

/**
 * Runs the cleanup of the cached book info and chapter contents once the queue is idle.
 */
class SyncIdleHandler : MessageQueue.IdleHandler {
    /**
     * Returning false makes the MessageQueue drop this handler after its first idle run, so
     * cleanup happens once per registration.
     */
    override fun queueIdle(): Boolean {
        syncData()
        return false
    }

    private fun syncData() {
        // Both services are looked up by descriptor string on every run.
        val dbService = ModuleServiceProvider.getService(
                "Lcom/welbeno/android/business/db/api/IComicBookInfoDbService;",
                IComicBookInfoDbService::class.java
        )
        val dbService1 = ModuleServiceProvider.getService(
                "Lcom/welbeno/android/business/db/api/IComicChapterItemContentDbService;",
                IComicChapterItemContentDbService::class.java
        )
        // Book info and chapter content cleanup are combined into one chain. Chapter content keeps
        // only model version 1 rows valid beyond the next day.
        Completable.a(dbService.clearAll(), dbService1.clearContents())
                .a(io.reactivex.h.a_2.b())
                .c()
    }
}
