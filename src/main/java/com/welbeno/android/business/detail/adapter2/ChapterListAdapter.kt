/*
 * Drives an outer list of at most two pages, an episode page and a volume page, and each page
 * holds its own inner chapter list. bindData fills the two section adapters and rebuilds the page
 * items. The outer RecyclerView then creates one ChapterListHolder per page type and gives it the
 * matching section and the shared scroll forwarder. The adapter keeps a reference to each holder
 * so tab numbers 1 and 2 can reach that page's list. Scroll events from either inner list reach
 * the registered listeners only for the tab set by setCurrentTab. Title and update texts must be
 * set before the episode page is created, or they will not appear on it.
 */
package com.welbeno.android.business.detail.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.detail.adapter.ChapterListAdapter as BaseChapterAdapter
import com.welbeno.android.business.detail.adapter.ChapterAdapter
import com.welbeno.android.business.detail.adapter.ChapterListAdapter2
import com.welbeno.android.business.detail.chapter.ChapterInfo
import com.welbeno.android.business.detail.widget.DetailFastScrollRecyclerView
import com.welbeno.android.business.model.ComicReadInfo
import com.welbeno.android.business_detail_detail_impl.R
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.common.adapter.ViewTypeItem
import com.welbeno.android.model.MediaBookGenre
import kotlin.math.max

class ChapterListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Latest holder created for each page type. Each is null until the outer list creates it, and
     * is replaced if the list creates another.
     */
    private var episodeHolder: EpisodeListHolder? = null
    private var volumeHolder: VolumeListHolder? = null

    /**
     * These texts are used only to fill the episode header when its holder is created. Later
     * changes do not reach a holder that already exists.
     */
    private var titleText: String? = null
    private var subtitleText: String? = null
    private var updateText: String? = null

    /**
     * Holds one entry per non-empty section, episode first, so the outer list has 0, 1 or 2 pages.
     */
    private val items = mutableListOf<ViewTypeItem>()

    private val episodeSection = ChapterAdapter()
    private val volumeSection = ChapterListAdapter2()

    /**
     * Tab number: 1 for episodes, 2 for volumes. The value -1 matches no list, so no scroll event
     * is forwarded until a tab is set.
     */
    private var currentTab: Int = -1

    /**
     * This is the live list, so callers add and remove listeners on it directly.
     */
    private val scrollListeners: ArrayList<RecyclerView.OnScrollListener> = ArrayList()

    // Forwards scroll events of the current tab's list to the registered listeners
    private val scrollForwarder = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Both inner lists share this forwarder, so this check drops events from the page that
            // is not the current tab.
            if (recyclerView == getRecyclerView(currentTab)) {
                scrollListeners.forEach {
                    it.onScrolled(recyclerView, dx, dy)
                }
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (recyclerView == getRecyclerView(currentTab)) {
                scrollListeners.forEach {
                    it.onScrollStateChanged(recyclerView, newState)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    fun getEpisodeSection(): ChapterAdapter {
        return episodeSection
    }

    fun getVolumeSection(): ChapterListAdapter2 {
        return volumeSection
    }

    fun getScrollListeners(): ArrayList<RecyclerView.OnScrollListener> {
        return scrollListeners
    }

    fun getCurrentTab(): Int {
        return currentTab
    }

    fun setCurrentTab(currentTab: Int) {
        this.currentTab = currentTab
    }

    /**
     * View type 2 builds the volume page. Any other type builds the episode page and fills its
     * header from the stored status, hint and update texts.
     */
    fun createHolder(parent: ViewGroup, viewType: Int): ChapterListHolder {
        return when (viewType) {
            2 -> {
                volumeHolder = VolumeListHolder(parent.context,
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.chapter_recyclerview, parent, false), volumeSection, scrollForwarder)
                volumeHolder!!
            }
            else -> {
                episodeHolder = EpisodeListHolder(parent.context,
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.chapter_recyclerview, parent, false), episodeSection, scrollForwarder)
                episodeHolder!!.bindStatus(titleText, subtitleText)
                episodeHolder!!.bindUpdateTime(updateText)
                episodeHolder!!
            }
        }
    }

    /**
     * Binding only refreshes the page's inner adapter. The position is not needed because each
     * holder is tied to one fixed section.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) = bindChapterHolder(holder as ChapterListHolder, pos)
    fun bindChapterHolder(holder: ChapterListHolder, pos: Int) {
        holder.adapter.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    fun bindData(
        comicReadInfo: ComicReadInfo, comicBook: BookCell?,
        episodeChapterInfos: List<ChapterInfo>,
        volumeChapterInfos: List<ChapterInfo>) {
        // An empty list removes its page but leaves that section's earlier data in place.
        items.clear()
        if (episodeChapterInfos.isNotEmpty()) {
            // True only when the book is a comic; a null book or genre gives false.
            episodeSection.isComic = comicBook?.book?.genre == MediaBookGenre.COMIC
            episodeSection.bookInfo = comicBook?.book
            episodeSection.setReadInfoAndData(comicReadInfo, episodeChapterInfos)
            items.add(EpisodeItem())
        }
        if (volumeChapterInfos.isNotEmpty()) {
            volumeSection.isComic = comicBook?.book?.genre == MediaBookGenre.COMIC
            volumeSection.bookInfo = comicBook?.book
            volumeSection.setReadInfoAndData(comicReadInfo, volumeChapterInfos)
            items.add(VolumeItem())
        }
        notifyDataSetChanged()
    }

    fun setUpdateText(text: String?) {
        updateText = text
    }

    /**
     * statusText goes to the header's status line and updateText to its hint line. Neither reaches
     * the update-time view, which setUpdateText feeds.
     */
    fun setTitles(statusText: String?, updateText: String?) {
        titleText = statusText
        subtitleText = updateText
    }

    /**
     * Only pages already created are changed. A page created later is not touched by this call.
     */
    fun setFastScrollEnabled(enabled: Boolean) {
        episodeHolder?.recyclerView?.setFastScrollEnabled(enabled)
        volumeHolder?.recyclerView?.setFastScrollEnabled(enabled)
    }

    fun getRecyclerView(tab: Int): DetailFastScrollRecyclerView? {
        return when (tab) {
            1 -> {
                episodeHolder?.recyclerView
            }
            2 -> {
                volumeHolder?.recyclerView
            }
            else -> {
                null
            }
        }
    }

    fun getSection(tab: Int): BaseChapterAdapter? {
        return when (tab) {
            1 -> {
                episodeSection
            }
            2 -> {
                volumeSection
            }
            else -> {
                null
            }
        }
    }

    /**
     * Here tab is a tab number (1 or 2), not an adapter position. An unknown tab or a null
     * index does nothing.
     */
    fun scrollToLastRead(lastReadId: String, tab: Int) {
        // Adapter position index - 2 is placed flush at the top, for example index 5 puts position
        // 3 at offset 0. Index 0 or 1 clamps to 0. Nothing happens if the page has no holder yet
        // or its layout manager is not a LinearLayoutManager.
        getSection(tab)?.indexOfChapter(lastReadId)?.let { index ->
            val target = max(index - 2, 0)
            (getRecyclerView(tab)?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                target,
                0)
        }
    }
}
