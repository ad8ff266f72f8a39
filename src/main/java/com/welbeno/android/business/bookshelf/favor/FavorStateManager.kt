/*
 * Keeps an in-memory favor state per book id and reconciles local favor changes with the state
 * confirmed by syncing. In each FavorStateInfo, inBookshelf holds the confirmed flag, favored
 * holds the wanted one, and dirty marks that the two differ. loadFavorStates seeds the map once
 * from stored progress rows, while syncBookInfo and setLocalFavorState add entries.
 * updateFavorState records and persists a user change, and dispatchFavorState applies sync
 * results, writes or deletes the stored row and notifies listeners. A separate map of per-user
 * shelf counts is read and adjusted by a delta.
 */
package com.welbeno.android.business.bookshelf.favor

import com.welbeno.android.LoginService
import com.welbeno.android.business.bookshelf.listener.BookUpdateListener
import com.welbeno.android.business.repository.ComicReadProgressDao
import com.welbeno.android.business.model.ComicReadProgress
import com.welbeno.android.model.ApiBookInfo
import java.util.concurrent.ConcurrentHashMap

object FavorStateManager {

    /**
     * Keyed by user id. No method in this object inserts entries, so adjustCount only changes
     * counts that are already present.
     */
    private val shelfCounts: MutableMap<String, Int> = LinkedHashMap()
    private val listeners: MutableList<BookUpdateListener> = ArrayList()
    private val favorStateInfoMap: ConcurrentHashMap<String, FavorStateInfo> = ConcurrentHashMap()

    /**
     * Set by the first call to loadFavorStates with a non-empty list, after which later calls are
     * ignored. A null or empty list leaves it false.
     */
    private var initialized = false

    /**
     * 根据用户id获得收藏数量，id为空时取当前登录用户
     */
    fun getCount(bookId: String?): Int? {
        // The argument is used as the user id; when it is null, the logged-in user's id is turned
        // into a string and used instead.
        val userId = bookId ?: "${my.maya.android.sdk.service_seek.ServiceLocator.getService(
            "Lcom/welbeno/android/ILoginService;",
            LoginService::class.java
        ).userId}"
        return shelfCounts[userId]
    }

    /**
     * 调整收藏数量
     */
    fun adjustCount(delta: Int, bookId: String? = null) {
        val userId = bookId ?: "${my.maya.android.sdk.service_seek.ServiceLocator.getService(
            "Lcom/welbeno/android/ILoginService;",
            LoginService::class.java
        ).userId}"
        // A user with no entry gets nothing stored, so the delta is dropped rather than counted
        // from zero.
        val count = shelfCounts[userId]
        if (count != null) {
            shelfCounts[userId] = count + delta
        }
    }

    /**
     * 加载收藏状态的信息
     */
    fun loadFavorStates(comicReadProgressList: List<ComicReadProgress>?) {
        if (comicReadProgressList.isNullOrEmpty()) {
            return
        }
        if (initialized) {
            return
        }
        initialized = true

        comicReadProgressList.forEach { comicReadProgress ->
            val favorStateInfo = FavorStateInfo().apply {
                bookId = comicReadProgress.bookId
                dirty = true
                // inBookshelf and favored both come from pageIndex == 1, and every loaded entry
                // starts out dirty.
                inBookshelf = comicReadProgress.pageIndex == 1
                favored = inBookshelf
                timestamp = comicReadProgress.lastReadTime
            }
            favorStateInfoMap[comicReadProgress.bookId] = favorStateInfo
        }
    }

    /**
     * 记录书籍的收藏状态（已有记录时不处理）
     */
    fun syncBookInfo(bookInfo: ApiBookInfo, inBookshelf: Boolean) {
        // The first record wins, so an existing state is never replaced here. inBookshelf is the
        // server's flag (the caller passes it before overwriting bookInfo's), and dirty is set when
        // the book's flag differs from it.
        val favorStateInfo = favorStateInfoMap[bookInfo.id]
        if (favorStateInfo != null) {
            return
        }
        val favorStates = FavorStateInfo().apply {
            bookId = bookInfo.id
            dirty = bookInfo.inbookshelf != inBookshelf
            this@apply.inBookshelf = inBookshelf
            favored = bookInfo.inbookshelf
            timestamp = System.currentTimeMillis()
        }
        favorStateInfoMap[bookInfo.id] = favorStates
    }

    /**
     * 根据书籍id进行过滤状态信息
     */
    fun filterFavorStates(bookIds: List<String>): List<FavorStateInfo> {
        val result = mutableListOf<FavorStateInfo>()
        for (value in favorStateInfoMap.values) {
            if (bookIds.contains(value.bookId)) {
                result.add(value)
            }
        }
        return result
    }

    /**
     * 根据书籍id 解析收藏状态，本地有未同步的修改时以本地为准
     */
    fun resolveFavorState(bookId: String, favored: Boolean): Boolean {
        // An unknown book returns the caller's value. A dirty entry overrides it with the local
        // wish; for example, a server value of false with local favored true returns true. A clean
        // entry returns the caller's value and records it in pending.
        val favorState1 = favorStateInfoMap[bookId] ?: return favored
        return if (favorState1.dirty) {
            favorState1.favored
        } else {
            favorState1.pending = favored
            favored
        }
    }

    /**
     * 更新本地收藏状态
     */
    fun updateFavorState(bookId: String, timestamp: Long, favored: Boolean) {
        // A new entry assumes the confirmed state is the opposite of the request, so it starts
        // dirty. An existing entry becomes dirty only when the request differs from inBookshelf:
        // inBookshelf true with favored true stays clean.
        val favorState = favorStateInfoMap[bookId]
        if (favorState == null) {
            val favorStateInfo = FavorStateInfo().apply {
                this@apply.bookId = bookId
                inBookshelf = !favored
                this@apply.favored = favored
                dirty = true
                this@apply.timestamp = timestamp
            }
            favorStateInfoMap[bookId] = favorStateInfo
        } else {
            favorState.favored = favored
            favorState.dirty = favored != favorState.inBookshelf
            favorState.timestamp = timestamp
        }

        val checkFavorState = favorStateInfoMap[bookId]
        my.maya.android.sdk.service_seek.ServiceLocator.getService(
            "Lcom/welbeno/android/business/db/api/IBookExtraInfoDBService;",
            ComicReadProgressDao::class.java
        ).saveFavorState(bookId, if (checkFavorState?.dirty == true) 1 else 0, favored, timestamp)
        dispatchFavorState(bookId, timestamp, favored, false)
    }

    /**
     * 设置本地收藏状态的数据
     */
    fun setLocalFavorState(bookId: String, timestamp: Long, favored: Boolean) {
        val favorState = favorStateInfoMap[bookId]
        if (favorState == null) {
            val favorStateInfo = FavorStateInfo().apply {
                this@apply.bookId = bookId
                inBookshelf = favored
                this@apply.favored = favored
                dirty = false
                pending = favored
                this@apply.timestamp = timestamp
            }
            favorStateInfoMap[bookId] = favorStateInfo
        } else {
            favorState.pending = favored
        }
        // favorState was read before any insert, so a new entry, or an existing clean one, is
        // dispatched as synced, which clears dirty and deletes its stored row. A dirty existing
        // entry is dispatched unsynced, which only notifies listeners. In every case the value
        // passes through resolveFavorState first, so a dirty entry keeps its local choice.
        dispatchFavorState(bookId, timestamp, resolveFavorState(bookId, favored), favorState?.dirty != true)
    }

    /**
     * 根据书id 进行网络的请求 同步数据
     */
    fun syncFavorState(bookId: String) {
        val favorState1 = favorStateInfoMap[bookId] ?: return
        if (!favorState1.dirty) {
            return
        }
        BookshelfFavorRequest(favorState1).sync()
    }

    /**
     * 添加一个对书籍数据进行更新的监听
     */
    fun addListener(bookUpdateListener: BookUpdateListener) {
        if (listeners.indexOf(bookUpdateListener) != -1) {
            return
        }
        listeners.add(bookUpdateListener)
    }

    /**
     * 移除一个监听
     */
    fun removeListener(bookUpdateListener: BookUpdateListener){
        if (listeners.indexOf(bookUpdateListener) == -1) {
            return
        }
        listeners.remove(bookUpdateListener)
    }

    @Synchronized
    fun dispatchFavorState(bookId: String, timestamp: Long, favored: Boolean, synced: Boolean) {
        val favorState1 = favorStateInfoMap[bookId] ?: return

        // Unsynced calls only forward the given values to listeners; the entry and storage are
        // left untouched.
        if (!synced) {
            for (listener in listeners) {
                listener.onBookSynced(bookId, timestamp, favored, synced)
            }
            return
        }

        // A result overwrites favored only when the entry's timestamp is not newer. With an entry
        // time of 200 and a result time of 150, favored is kept, dirty becomes true if it differs
        // from the confirmed value, and that wish is written back. Otherwise the stored row is
        // deleted.
        if (favorState1.timestamp <= timestamp) {
            favorState1.favored = favored
        }
        favorState1.inBookshelf = favored
        favorState1.dirty = favorState1.inBookshelf != favorState1.favored
        favorState1.pending = favored

        if (favorState1.dirty) {
            my.maya.android.sdk.service_seek.ServiceLocator.getService(
                "Lcom/welbeno/android/business/db/api/IBookExtraInfoDBService;",
                ComicReadProgressDao::class.java
            ).updateFavorite(
                bookId,
                favorState1.favored,
                favorState1.timestamp
            )
        } else {
            my.maya.android.sdk.service_seek.ServiceLocator.getService(
                "Lcom/welbeno/android/business/db/api/IBookExtraInfoDBService;",
                ComicReadProgressDao::class.java
            ).deleteReadProgress(bookId)
        }

        for (listener in listeners) {
            listener.onBookSynced(bookId, favorState1.timestamp, favorState1.favored, synced)
        }
    }
}
