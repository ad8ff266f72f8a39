/*
 * Keeps the latest reading position of a book in two parallel slots, one for chapter reading and
 * one for volume reading, each holding an item id, a timestamp and a progress value. Reader
 * results, merged server data and manual reads all write into these slots, and latestActivityTime
 * holds the newest timestamp accepted so far, so latestReadType follows whichever slot was touched
 * most recently. resolveChapterId reads an id back for a requested or remembered type, and applyTo
 * copies the whole state onto an ApiBookInfo. recordRead always calls the type listener,
 * mergeReadHistory calls it only when isReloadData is false, and loadFromIntent never does.
 */
package com.welbeno.android.business.detail.history

import android.content.Intent
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.ItemSubGenreType
import com.welbeno.android.model.VolumeReadHistory

// 🔥 阅读历史追踪逻辑
// 负责管理最近阅读时间、进度和类型
class ReadHistoryTracker {

    // 章节阅读时间
    private var latestReadTime: Long = 0

    // 章节阅读 itemId (章节ID)
    private var latestReadChapterId: String? = null

    // 章节阅读进度
    private var latestReadProgress: Int = 0

    // 卷阅读时间
    private var volumeLatestReadTime: Long = 0

    // 卷阅读 itemId (章节ID)
    private var volumeLatestReadChapterId: String? = null

    // 卷阅读进度
    private var volumeReadProgress: Int = 0

    // 最后阅读的类型 (Chapter vs Volume)
    var latestReadType: Int? = null
        /**
         * Changed only by this class, and stays null until a reader result, a manual read or a
         * merge with a positive timestamp sets it.
         */
        private set

    // 内部维护的最后活动时间，用于比较章节和分卷的阅读时间
    private var latestActivityTime: Long = 0

    // 类型变更回调
    private var onTypeChangedListener: ((Int) -> Unit)? = null

    /**
     * Read once from the enum so that bundle and header integers can be compared with plain
     * equality.
     */
    private val chapterItemType: Int = ItemSubGenreType.ChapterItem.value
    private val volumeItemType: Int = ItemSubGenreType.VolumeItem.value

    fun setOnTypeChangedListener(listener: ((Int) -> Unit)?) {
        onTypeChangedListener = listener
    }

    /**
     * 从 Intent 结果中初始化（来自阅读器的回传）
     */
    fun loadFromIntent(intent: Intent) {
        // Missing extras, or a result not flagged as coming from the reader, leave every field
        // untouched.
        val bundle = intent.extras ?: return
        val fromReader = bundle.getBoolean("bundle_from_reader", false)
        if (!fromReader) return

        // A missing key gives 1, and any value other than the chapter type, unknown values
        // included, is written into the volume slot.
        val type = bundle.getInt("catalog_type", 1)
        if (type == chapterItemType) {
            latestReadChapterId = bundle.getString("chapter_id")
            // The local clock is used, so a later merge only replaces this entry if the server
            // time is strictly newer.
            latestReadTime = System.currentTimeMillis()
            latestReadProgress = bundle.getInt("real_chapter_order", 0)
            // Raising latestActivityTime here stops a later merge from switching latestReadType
            // back unless the server reports a newer read.
            latestActivityTime = latestReadTime
        } else {
            volumeLatestReadChapterId = bundle.getString("chapter_id")
            volumeLatestReadTime = System.currentTimeMillis()
            volumeReadProgress = bundle.getInt("real_chapter_order", 0)
            latestActivityTime = volumeLatestReadTime
        }
        // The raw integer is stored, so a value matching neither type makes resolveChapterId use
        // its fallback.
        latestReadType = type
    }

    /**
     * 从 BookCell 合并历史记录
     * @param bookInfoCell 书籍数据
     * @param isReloadData 为 true 时不回调类型变更
     */
    fun mergeReadHistory(bookInfoCell: BookCell?, isReloadData: Boolean) {
        val bookInfo = bookInfoCell?.book ?: return

        // 1. 合并章节数据
        if (bookInfo.latestReadTime > latestReadTime) {
            latestReadChapterId = bookInfo.latestReadItemId
            latestReadTime = bookInfo.latestReadTime
            latestReadProgress = bookInfo.readProgress
        }

        // 2. 合并分卷数据
        val volumeHistory = bookInfo.volumeReadHistory
        if (volumeHistory != null && volumeHistory.volumeLatestReadTime > volumeLatestReadTime) {
            volumeLatestReadChapterId = volumeHistory.volumeLatestReadItemId
            volumeLatestReadTime = volumeHistory.volumeLatestReadTime
            volumeReadProgress = volumeHistory.volumeReadProgress
        }

        // 3. 决策逻辑：比较章节与分卷谁的阅读时间更新
        if (latestReadTime > latestActivityTime) {
            latestActivityTime = latestReadTime
            latestReadType = chapterItemType
        }

        if (volumeLatestReadTime > latestActivityTime) {
            latestActivityTime = volumeLatestReadTime
            latestReadType = volumeItemType
        }

        // 4. 通知类型变更
        if (!isReloadData) {
            // Fires with the current type even when it has not changed, and does nothing while the
            // type is still null.
            latestReadType?.let { onTypeChangedListener?.invoke(it) }
        }
    }

    /**
     * 获取用于阅读的 itemId
     */
    fun resolveChapterId(headerType: Int? = null): String? {
        // 如果明确指定了 headerType，优先使用
        if (headerType == chapterItemType) return latestReadChapterId
        // An explicit header type overrides the remembered type, even when its slot is null.
        if (headerType == volumeItemType) return volumeLatestReadChapterId

        // 否则使用记录的最后阅读类型
        return if (latestReadType == chapterItemType) {
            latestReadChapterId
        } else if (latestReadType == volumeItemType) {
            volumeLatestReadChapterId
        } else {
            // 兜底
            latestReadChapterId ?: volumeLatestReadChapterId
        }
    }

    /**
     * 将历史数据更新到 ApiBookInfo 对象中
     */
    fun applyTo(bookInfo: ApiBookInfo?) {
        bookInfo ?: return
        // Chapter fields are always copied, so zero or null values overwrite what the target held.
        bookInfo.latestReadItemId = latestReadChapterId
        bookInfo.latestReadTime = latestReadTime
        bookInfo.readProgress = latestReadProgress

        // 只有在同步过分卷数据的情况下才更新分卷
        if (volumeLatestReadTime > 0) {
            if (bookInfo.volumeReadHistory == null) {
                bookInfo.volumeReadHistory = VolumeReadHistory()
            }
            bookInfo.volumeReadHistory.volumeLatestReadItemId = volumeLatestReadChapterId
            bookInfo.volumeReadHistory.volumeLatestReadTime = volumeLatestReadTime
            bookInfo.volumeReadHistory.volumeReadProgress = volumeReadProgress
        }

        // 将类型也设置进去
        bookInfo.latestReadItemSubGenreType = ItemSubGenreType.findByValue(latestReadType ?: chapterItemType)
    }

    /**
     * 手动更新阅读记录
     */
    fun recordRead(chapterId: String, progress: Int, isChapter: Boolean) {
        // Sets latestActivityTime to the new local time, so only a strictly newer server time can
        // switch the type away from this read.
        if (isChapter) {
            latestReadType = chapterItemType
            latestReadChapterId = chapterId
            latestReadTime = System.currentTimeMillis()
            latestReadProgress = progress
            latestActivityTime = latestReadTime
        } else {
            latestReadType = volumeItemType
            volumeLatestReadChapterId = chapterId
            volumeLatestReadTime = System.currentTimeMillis()
            volumeReadProgress = progress
            latestActivityTime = volumeLatestReadTime
        }
        latestReadType?.let { onTypeChangedListener?.invoke(it) }
    }
}
