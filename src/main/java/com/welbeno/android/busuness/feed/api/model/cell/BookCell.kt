/*
 * A feed cell wrapping one book, with flags derived from that book. Its view type comes from the
 * bound CellViewData's show type and is -1 when either is missing.
 */
package com.welbeno.android.busuness.feed.api.model.cell

import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.BookCreationStatus
import com.welbeno.android.model.BookStatus
import com.welbeno.android.model.CellViewData
import com.welbeno.android.model.ItemSubGenreType
import com.welbeno.android.model.MediaBookGenre

open class BookCell : BaseFeedCell() {
    var book: ApiBookInfo? = null
    var bindCellViewData: CellViewData? = null

    val isNotCompleted: Boolean
        get() {
            // A missing book or creation status counts as LOADING, so the cell reports itself as
            // not completed.
            return try {
                (book?.creationStatus ?: BookCreationStatus.LOADING) != BookCreationStatus.COMPLETED
            } catch (e: NumberFormatException) {
                false
            }

        }
    val isVolumeUpdated: Boolean
        get() {
            // Volume read and publish times are used when the last read item was a volume, and the
            // book-level times otherwise. For example, a read time of 100 with a publish time of
            // 150 gives true, while a read time of 0 always gives false.
            val latestReadTime = if (book?.latestReadItemSubGenreType == ItemSubGenreType.VolumeItem) {
                book?.volumeReadHistory?.volumeLatestReadTime ?: 0L
            } else {
                book?.latestReadTime ?: 0L
            }
            val lastPublishTime = if (book?.latestReadItemSubGenreType == ItemSubGenreType.VolumeItem) {
                book?.volumeLastPublishTime ?: 0L
            } else {
                book?.lastPublishTime ?: 0L
            }
            return latestReadTime > 0 && lastPublishTime > latestReadTime
        }
    val isUpShelf: Boolean
        get() = book?.bookStatus == BookStatus.UpShelf
    val isNovel: Boolean
        get() = book?.genre == MediaBookGenre.NOVEL

    override fun getCount(): Int {
        return bindCellViewData?.showType?.value ?: -1
    }
}
