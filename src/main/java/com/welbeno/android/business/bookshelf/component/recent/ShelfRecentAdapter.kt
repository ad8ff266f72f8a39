/*
 * Keeps one recently read list shared by every adapter instance and shows a filtered, sectioned
 * view of it in a RecyclerView. Edits such as addOrMoveBook, removeBooks and updateReadProgress
 * build a new list and pass it to updateBooks, which replaces the shared list and notifies every
 * registered RecentChangeListener. This adapter's own items change only when submitData runs and
 * rebuilds them from the shared list. submitData filters by the selected genre tab, then
 * buildDisplayItems inserts time headers. Selection goes through the ShelfViewModel: selected
 * books land in its recentItems, their positions in selectedIds, and the count in selectedCount.
 */
package com.welbeno.android.business.bookshelf.component.recent

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.n
import com.welbeno.android.business.bookshelf.component.BookshelfItemViewHolder
import com.welbeno.android.business.bookshelf.component.SelectableBookAdapter
import com.welbeno.android.business.bookshelf.component.ShelfViewModel
import com.welbeno.android.business_bookshelf_shelf_impl.R
import com.welbeno.android.common.adapter.ViewTypeItem
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.image.holder.ImageViewHolder
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.ItemSubGenreType
import com.welbeno.android.model.MediaBookGenre
import com.welbeno.android.model.VolumeReadHistory
import com.alvabex.lib.track.TrackNode
import kotlin.math.roundToInt

class ShelfRecentAdapter(private val trackNode: TrackNode, val shelfManager: ShelfViewModel?) : SelectableBookAdapter<BookshelfItemViewHolder>() {

    companion object {
        /**
         * Held in the companion, so every adapter instance reads and edits the same list.
         */
        private val sharedBooks = mutableListOf<ViewTypeItem>()
        /**
         * Observers are held strongly and stay registered until removeObserver is called; each one
         * is notified once per updateBooks.
         */
        private val observers = mutableListOf<RecentChangeListener>()
        /**
         * Returns the live shared list, not a copy, so its contents change on the next
         * updateBooks.
         */
        val books: List<ViewTypeItem>
            get() = sharedBooks

        fun isEmpty() = sharedBooks.isEmpty()

        /**
         * Clears the list before copying into it, so passing the shared list itself would leave it
         * empty; every caller here passes a copy. Observers are notified in registration order.
         */
        fun updateBooks(dataList: List<ViewTypeItem>) {
            sharedBooks.clear()
            sharedBooks.addAll(dataList)
            observers.forEach { it.onChanged() }
        }

        fun addObserver(observer: RecentChangeListener) {
            observers.add(observer)
            // A new observer is told about data that is already loaded, so one registered after
            // the first load still refreshes; on an empty list it waits for the next update.
            if (sharedBooks.isNotEmpty()) {
                observer.onChanged()
            }
        }

        fun removeObserver(observer: RecentChangeListener) {
            observers.remove(observer)
        }
    }

    /**
     * Rows this adapter actually displays: the genre-filtered books plus time headers, rebuilt
     * only by submitData.
     */
    private val items = mutableListOf<ViewTypeItem>()

    /**
     * Mirrors the isPending flag of the last section build.
     */
    var hasMore = false
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookshelfItemViewHolder =
        createHolder(parent, viewType)

    override fun onBindViewHolder(holder: BookshelfItemViewHolder, position: Int) =
        bindHolder(holder, position)

    override fun onViewAttachedToWindow(holder: BookshelfItemViewHolder) =
        onHolderAttached(holder)

    override fun onViewRecycled(holder: BookshelfItemViewHolder) {
        super.onViewRecycled(holder)
    }

    /**
     * Returns a snapshot that later submitData calls do not change.
     */
    fun getItemsCopy(): MutableList<ViewTypeItem> = ArrayList(items)

    fun createHolder(parent: ViewGroup, viewType: Int): BookshelfItemViewHolder {
        // Type 2 is the time header and every other type is a book row, matching getItemViewType.
        return if (viewType == 2) {
            StickTimeViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.shelf_recent_item_time,
                    parent,
                    false
                )
            )
        } else {
            RecentBookViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.shelf_recent_item_book,
                    parent,
                    false
                )
            ).apply {
                setActionListener(getActionListener())
            }.also {
                // Book holders are registered so the slide animations in ShelfRecentAnimator reach
                // them; headers are not animated.
                ShelfRecentAnimator.registerHolder(it)
            }
        }
    }

    fun bindHolder(holder: BookshelfItemViewHolder, position: Int) {
        val item = items[position]
        when {
            item.viewType == 2 && item is StickTimeItem -> {
                (holder as StickTimeViewHolder).bind(item)
            }
            item.viewType == 1 && item is ShelfRecentBookItem -> {
                // Position among book rows only, skipping headers: for [header, A, header, B], B
                // at position 3 gets index 1.
                val index = items.filter { it.viewType == 1 }.indexOf(item)
                (holder as? RecentBookViewHolder)?.bind(
                    item, shelfManager, trackNode, index, position,
                    object : RecentBookViewHolder.OnLongPressListener {
                        // Records the pressed book in the view model and its adapter position in
                        // selectedIds, then publishes the new selection count.
                        override fun onLongPress(position: Int) {
                            val itemPress = items[position]
                            if (itemPress is ShelfRecentBookItem) {
                                shelfManager?.recentItems?.add(itemPress)
                            }
                            selectedIds.add(position)
                            shelfManager?.selectedCount?.setValue(shelfManager?.recentItems?.size)
                        }
                    }
                )
            }
        }
        // Padding is set on every bind because holders are recycled: without the else branch, a
        // holder first used at position 0 would keep its top padding at other positions.
        when (position) {
            0 -> {
                // The top row gets padding from n.a with 60f when regionSupported is true,
                // otherwise from n.a with 24f; a header at the top with regionSupported false
                // keeps its padding unchanged.
                if (shelfManager?.regionSupported == true) {
                    holder.itemView.setPadding(
                        0,
                        n.a(holder.itemView.context, 60f).roundToInt(),
                        0,
                        0,
                    )
                } else {
                    if (item !is StickTimeItem) {
                        holder.itemView.setPadding(
                            0,
                            n.a(holder.itemView.context, 24f).roundToInt(),
                            0,
                            0,
                        )
                    }
                }
            }
            else -> holder.itemView.setPadding(0, 0, 0, 0)
        }
    }

    override fun onHolderAttached(holder: BookshelfItemViewHolder) {
        super.onHolderAttached(holder)
        (holder as? RecentBookViewHolder)?.trackShow()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // Decided by class alone, whereas bindHolder also checks the item's viewType.
        return if (items[position] is StickTimeItem) 2 else 1
    }

    fun addOrMoveBook(book: ApiBookInfo) {
        val copy = sharedBooks.toMutableList()
        // Looks the book up by id in the shared list, not in the filtered items. If found, the
        // same item object is moved and its bookInfo replaced, so [A, B, C] with C again becomes
        // [C, A, B].
        var item = copy.findLast { it is ShelfRecentBookItem && it.bookInfo.id == book.id }
        if (item == null) {
            item = ShelfRecentBookItem(book)
        } else {
            copy.remove(item)
            (item as ShelfRecentBookItem).bookInfo = book
        }
        copy.add(0, item)
        updateBooks(copy)
    }

    /**
     * ShelfRecentBookItem does not override equals, so only the very instances held in the shared
     * list are removed.
     */
    fun removeBooks(books: List<ShelfRecentBookItem>) {
        val copy = sharedBooks.toMutableList()
        copy.removeAll(books)
        updateBooks(copy)
    }

    fun getItemAt(position: Int): ViewTypeItem? {
        return if (position in 0 until items.size) {
            items[position]
        } else {
            null
        }
    }

    override fun submitData(isLoadMore: Boolean) {
        // selectedPosition is compared with genre values: the novel or comic tab keeps only books
        // of that genre, and any other value keeps the whole shared list, headers included.
        val selectedBooks = when (selectedPosition) {
            MediaBookGenre.NOVEL.value -> sharedBooks.filter { it is ShelfRecentBookItem && it.bookInfo.genre == MediaBookGenre.NOVEL }
            MediaBookGenre.COMIC.value -> sharedBooks.filter { it is ShelfRecentBookItem && it.bookInfo.genre == MediaBookGenre.COMIC }
            else -> sharedBooks.toList()
        }
        items.clear()
        // With nothing to show, items stays cleared and buildDisplayItems is skipped, along with
        // its updates to selectAll and hasMore.
        if (selectedBooks.isEmpty()) {
            notifyDataSetChanged()
            return
        } else {
            items.addAll(buildDisplayItems(selectedBooks))
            notifyDataSetChanged()
        }
    }

    // Drops existing time headers and, when the books are split into sections, adds "today" and "earlier" headers.
    private fun buildDisplayItems(selectedBooks: List<ViewTypeItem>): List<ViewTypeItem> {
        val displayItems = mutableListOf<ViewTypeItem>()
        displayItems.addAll(selectedBooks)
        val timeItems = displayItems.filter { it.viewType == 2 }
        displayItems.removeAll(timeItems)
        // The section result decides whether headers are added; its isPending flag is also pushed
        // to the view model's selectAll and kept in hasMore.
        val scrollState = RelativeTimeFormatter.buildSections(selectedBooks)
        shelfManager?.selectAll?.setValue(scrollState.isPending)
        hasMore = scrollState.isPending
        if (scrollState.isPending) {
            // If the source list already carried a header, the books are returned with no header
            // at all, because the old ones were removed above.
            selectedBooks.firstOrNull { it.viewType == 2 }?.let {
                return displayItems
            }
            val todayItem = StickTimeItem()
            todayItem.text = BaseApplication2.inst.getString(R.string.library_today)
            displayItems.add(0, todayItem)
            val earlierItem = StickTimeItem()
            earlierItem.text = BaseApplication2.inst.getString(R.string.library_earlier)
            // The today header shifted every book by one, hence the +1: with firstIndex 2 and
            // books [A, B, C, D], the result is [today, A, B, earlier, C, D].
            displayItems.add(scrollState.firstIndex + 1, earlierItem)
        } else {
            return displayItems
        }
        return displayItems
    }

    /**
     * @return the updated book info, or null if the book is not in the recent list
     */
    fun updateReadProgress(bookId: String, readProgress: Int, isChapter: Boolean): ApiBookInfo? {
        // Searches the shared list, so a book hidden by the genre filter is still updated.
        val item = sharedBooks.filter { it.viewType == 1 }
            .find { (it as ShelfRecentBookItem).bookInfo.id == bookId } as? ShelfRecentBookItem
        if (item != null) {
            val bookInfo = item.bookInfo
            if (isChapter) {
                // Times are stored in whole seconds since the epoch.
                bookInfo.latestReadTime = System.currentTimeMillis() / 1000
                bookInfo.readProgress = readProgress
                bookInfo.latestReadItemSubGenreType = ItemSubGenreType.ChapterItem
            } else {
                // Volume progress needs the nested history object, which is created on first use.
                if (bookInfo.volumeReadHistory == null) bookInfo.volumeReadHistory = VolumeReadHistory()
                bookInfo.volumeReadHistory.volumeLatestReadTime = System.currentTimeMillis() / 1000
                bookInfo.volumeReadHistory.volumeReadProgress = readProgress
                bookInfo.latestReadItemSubGenreType = ItemSubGenreType.VolumeItem
            }
            // The book was changed in place; passing a copy of the same list through updateBooks
            // serves to notify observers.
            val copy = sharedBooks.toList()
            updateBooks(copy)
            return item.bookInfo
        }
        return null
    }

    override fun selectRange(start: Int, end: Int, isSelect: Boolean) {
        if (start <= end) {
            // Both ends are inclusive; headers in the range are skipped, and a reversed range
            // changes no selection.
            for (i in start..end) {
                val selectItem = items[i]
                if (isSelect && selectItem is ShelfRecentBookItem) {
                    shelfManager?.recentItems?.add(selectItem)
                    selectedIds.add(i)
                } else if (!isSelect && selectItem is ShelfRecentBookItem) {
                    shelfManager?.recentItems?.remove(selectItem)
                    selectedIds.remove(i)
                }
            }
        }
        // The count and the redraw run even when nothing in the range changed.
        shelfManager?.selectedCount?.setValue(shelfManager?.recentItems?.size)
        notifyItemRangeChanged(start, end - start + 1)
    }
}
