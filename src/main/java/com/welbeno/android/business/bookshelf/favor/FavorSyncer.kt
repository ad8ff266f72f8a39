/*
 * Pushes pending favor changes to the server once the main looper goes idle. queueIdle calls
 * start, which moves syncFavorState onto an io thread and only prints errors. syncFavorState loads
 * every read-progress record and seeds FavorStateManager with them. It then filters the records
 * marked 1 and those marked 0 through FavorStateManager and sends each set as its own
 * FavorSyncTask batch.
 */
package com.welbeno.android.business.bookshelf.favor

import android.os.MessageQueue
import com.bytedance.common.utility.Logger
import com.welbeno.android.business.repository.ComicReadProgressDao
import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import my.maya.android.sdk.service_seek.ServiceLocator

class FavorSyncer : MessageQueue.IdleHandler{
    companion object {
        @JvmStatic
        @Synchronized
        fun start() {
            Completable.fromCallable(Callable {
                syncFavorState()
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe(Action {
                    }, Consumer<Throwable> {
                        it.printStackTrace()
                    })
        }
        private fun syncFavorState() {
            Logger.d("ShelfFavorSyncer", "begin sync favor state")
            val bookProgressDao: ComicReadProgressDao = ServiceLocator.getService("Lcom/welbeno/android/business/db/api/IBookExtraInfoDBService;", ComicReadProgressDao::class.java)
            val bookReadProgress = bookProgressDao.loadAllReadProgress()
            // This is called before the empty check, so it also receives a null or empty list.
            FavorStateManager.loadFavorStates(bookReadProgress)
            if (bookReadProgress.isNullOrEmpty()) {
                Logger.d("ShelfFavorSyncer", "books needs to sync favor state is null")
                return
            }
            // 1 marks a book waiting to be favored, 0 one waiting to be unfavored
            val needSyncFavor = bookReadProgress.filter { record -> record.pageIndex == 1 }
            if (needSyncFavor.isNotEmpty()) {
                Logger.d("ShelfFavorSyncer", "books need to sync favor ${needSyncFavor}")
                val filterFavorStates = FavorStateManager.filterFavorStates(needSyncFavor.map { it.bookId })
                FavorSyncTask(filterFavorStates).sync()
            } else {
                Logger.d("ShelfFavorSyncer", "books need to favor is null")
            }
            val needUnFavor = bookReadProgress.filter { record -> record.pageIndex == 0 }
            if (needUnFavor.isNotEmpty()) {
                Logger.d("ShelfFavorSyncer", "books need to sync unfavor ${needUnFavor}")
                val filterFavorStates = FavorStateManager.filterFavorStates(needUnFavor.map { it.bookId })
                FavorSyncTask(filterFavorStates).sync()
            } else {
                Logger.d("ShelfFavorSyncer", "books to unfavor is null")
            }


        }

    }



    override fun queueIdle(): Boolean {
            start()
        // Returning false removes this handler from the queue after its first idle call.
        return false
    }
}
