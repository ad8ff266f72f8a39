/*
 * Shows a grid of favourite books, taken from one LiveData cache held in the companion and shared
 * by every adapter instance. The add, remove and move methods copy the cached list, change the
 * copy and set it back, so observers of the cache receive the new list. submitData filters the
 * cache by the selected genre into books and then sorts it. Binding hands each holder the action
 * listener, view model and tracker. selectRange keeps the view model's selected books and count in
 * step with the rows shown.
 */
package com.welbeno.android.business.bookshelf.component.favor

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import com.bytedance.common.utility.DisplayUtils
import com.welbeno.android.business.bookshelf.component.SelectableBookAdapter
import com.welbeno.android.business.bookshelf.component.ShelfViewModel
import com.welbeno.android.business.bookshelf.extensions.getRealLastPublishTime
import com.welbeno.android.business.bookshelf.extensions.getRealLatestReadTime
import com.welbeno.android.business_bookshelf_shelf_impl.R
import com.welbeno.android.model.BookshelfBook
import com.welbeno.android.model.MediaBookGenre
import com.welbeno.android.model.VolumeReadHistory
import com.alvabex.lib.track.TrackNode
import kotlin.math.roundToInt

class FavorGenreAdapter(
    private val tracker: TrackNode,
    private var shelfViewModel: ShelfViewModel?
) : SelectableBookAdapter<FavorBookViewHolder>() {
    /**
     * The rows on screen: a filtered, sorted copy that submitData rebuilds from the cache. Edits
     * to the cache do not show here until submitData runs.
     */
    private val books = mutableListOf<BookshelfBook>()
    private var sortType = 1

    override fun getItemCount(): Int {
        return books.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavorBookViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.shelf_favor_item, parent, false)
        return FavorBookViewHolder(view)
    }

    override fun onBindViewHolder(holder: FavorBookViewHolder, position: Int) {
        val book = books[position]
        holder.favorListener = getActionListener()
        holder.bindData(book, shelfViewModel, tracker, position)
        // Items of the first grid row get extra top padding
        if (position / 3 == 0) {
            holder.itemView.setPadding(
                0,
                DisplayUtils.dp2px(holder.itemView.context, 60f).roundToInt(),
                0,
                0
            )
        } else {
            holder.itemView.setPadding(0, 0, 0, 0)
        }
    }

    override fun onViewAttachedToWindow(holder: FavorBookViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.markShown()
    }

    fun removeBooksByIds(ids2Delete: List<String>): Boolean {
        // When the cache or the id list is empty, this returns false and does not touch the cache.
        if (getCachedBooks().value.isNullOrEmpty() || ids2Delete.isEmpty()) {
            return false
        }
        // Keeps each cached book whose id appears in ids2Delete, using a linear indexOf for each
        // book.
        val deletedBooks = getCachedBooks().value?.filter { ids2Delete.indexOf(it.bookInfo.id) != -1 }
        if (deletedBooks.isNullOrEmpty()) {
            return false
        }
        // The return inside apply leaves removeBooksByIds itself, right after the copied list is
        // set as the new cache value.
        getCachedBooks().value?.toMutableList()?.apply {
            removeAll(deletedBooks)
            getCachedBooks().setValue(this)
            return true
        }
        return false
    }

    /**
     * The cached book with this id, or null; the cache is left as it is.
     */
    fun findBook(id: String): BookshelfBook? =
        getCachedBooks().value?.firstOrNull { it.bookInfo.id == id }

    /**
     * Returns the removed book, or null when the cache is empty or has no book with that id.
     */
    fun removeBookById(id2Delete: String): BookshelfBook? {
        if (getCachedBooks().value.isNullOrEmpty()) {
            return null
        }
        getCachedBooks().value?.firstOrNull { it.bookInfo.id == id2Delete }?.let { book ->
            getCachedBooks().value?.toMutableList()?.apply {
                remove(book)
                getCachedBooks().setValue(this)
                return book
            }
        }
        return null
    }

    fun addBook(data: BookshelfBook) {
        // A book already cached under the same id is moved to the top. Otherwise the new object is
        // put at index 0. When the cache value is null, nothing changes.
        if (!moveBookToTop(data)) {
            val newList = getCachedBooks().value?.toMutableList()
            if (newList != null) {
                newList.add(0, data)
                getCachedBooks().setValue(newList)
            }
        }
    }

    /**
     * Finds the cached entry with the same id and keeps that existing object. It copies the
     * incoming read times into it and puts it at index 0. For example, in [A, B, C], adding B
     * gives [B, A, C], with B carrying the new latestReadTime.
     */
    private fun moveBookToTop(book: BookshelfBook): Boolean {
        val oldList = getCachedBooks().value?.toMutableList() ?: return false
        val oldBook = oldList.withIndex().firstOrNull { (_, oldBook) ->
            oldBook.bookInfo.id == book.bookInfo.id
        }?.value
        if (oldBook != null) {
            oldList.remove(oldBook)
            oldBook.bookInfo.latestReadTime = book.bookInfo.latestReadTime
            // The volume read time is copied only when the incoming book has one. A
            // VolumeReadHistory is created first when the old book has none.
            book.bookInfo.volumeReadHistory?.volumeLatestReadTime?.let {
                if (oldBook.bookInfo.volumeReadHistory == null) {
                    oldBook.bookInfo.volumeReadHistory = VolumeReadHistory()
                }
                oldBook.bookInfo.volumeReadHistory?.volumeLatestReadTime = it
            }
            oldList.add(0, oldBook)
            getCachedBooks().setValue(oldList)
            return true
        } else {
            return false
        }
    }

    fun sortBooks(sortType: Int) {
        // With no rows, this only refreshes. The new sort type is not stored.
        if (books.isEmpty()) {
            notifyDataSetChanged()
            return
        }
        this.sortType = sortType
        // Type 2 orders by publish time, then read time, newest first; any other type uses the read-time comparator
        val ret = when (sortType) {
            2 -> {
                // compareBy sorts ascending on publish time and then on read time. reversed makes
                // both descending, so when publish times are equal, a read time of 200 comes
                // before 100.
                books.sortedWith(
                    compareBy<BookshelfBook>({ it.bookInfo.getRealLastPublishTime() }, { it.bookInfo.getRealLatestReadTime() }))
                    .reversed()
            }
            else -> {
                books.sortedWith(BookshelfSortComparator())
            }
        }
        books.clear()
        books.addAll(ret)
        notifyDataSetChanged()
    }

    override fun selectRange(start: Int, end: Int, select: Boolean) {
        // The range includes both ends. selectedIds records row positions, while the view model
        // records the book objects.
        if (start <= end) {
            for (i in start..end) {
                val book = books[i]
                if (select) {
                    shelfViewModel?.bookshelfBooks?.add(book)
                    selectedIds.add(i)
                } else {
                    shelfViewModel?.bookshelfBooks?.remove(book)
                    selectedIds.remove(i)
                }
            }
        }
        // The selected count is taken from the view model's book collection, not from selectedIds.
        shelfViewModel?.selectedCount?.setValue(shelfViewModel?.bookshelfBooks?.size)
        notifyItemRangeChanged(start, end - start + 1)
    }

    override fun submitData(refresh: Boolean) {
        // selectedPosition is compared with the genre values: NOVEL and COMIC filter by genre, and
        // any other value shows the whole cache. A null cache value becomes an empty list.
        val ret = when (selectedPosition) {
            MediaBookGenre.NOVEL.value -> {
                getCachedBooks().value
                    ?.filter { it.bookInfo.genre == MediaBookGenre.NOVEL }
            }
            MediaBookGenre.COMIC.value -> {
                getCachedBooks().value
                    ?.filter { it.bookInfo.genre == MediaBookGenre.COMIC }
            }
            else -> {
                getCachedBooks().value
            }
        }?:listOf()
        books.clear()
        // An empty result clears the grid and skips sorting.
        if (ret.isEmpty()) {
            notifyDataSetChanged()
            return
        }
        books.addAll(
            ret
        )
        val sortType =
            shelfViewModel?.favorSortType?.value ?: 1
        sortBooks(sortType)
    }

    companion object {
        /**
         * Starts as an empty list. Because it lives in the companion, every adapter and fragment
         * sees the same books.
         */
        private val cachedBooks = MutableLiveData<List<BookshelfBook>>(mutableListOf())
        fun getCachedBooks(): MutableLiveData<List<BookshelfBook>> {
            return cachedBooks
        }
    }
}
