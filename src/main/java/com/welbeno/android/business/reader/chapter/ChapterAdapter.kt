/*
 * Feeds the reader's chapter directory list from `chapters`, creating a volume row or a chapter
 * row for each entry based on its sub-genre. Every holder gets the shared view model on bind, and
 * each recycled holder runs its release.
 */
package com.welbeno.android.business.reader.chapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.welbeno.android.business_reader_reader_impl.R
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.model.ItemSubGenreType

/**
 * 目录列表适配器
 * */
class ChapterAdapter(
    private val viewModel: ReaderViewModel
) : RecyclerView.Adapter<ChapterViewHolder>() {

    /**
     * Backing list that every callback reads by position; the adapter itself never calls notify,
     * so whoever changes it must.
     */
    val chapters = mutableListOf<ComicReaderChapterInfo>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder {
        // Only the volume type gets the volume layout; every other value, including entries with
        // no sub-genre, gets a chapter row.
        if (viewType == ItemSubGenreType.VolumeItem.value) {
            return ChapterVolumeViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.reader_volume_item, parent, false)
            )
        }
        return ChapterItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.reader_chapter_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        holder.bind(chapters[position], viewModel)
    }

    override fun getItemCount(): Int {
        return chapters.size
    }

    override fun getItemViewType(position: Int): Int {
        return chapters[position].itemDetail.itemInfo?.subGenre?.value ?: ItemSubGenreType.ChapterItem.value
    }

    override fun onViewRecycled(holder: ChapterViewHolder) {
        super.onViewRecycled(holder)
        holder.release()
    }

}
