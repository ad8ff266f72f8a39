package com.belnevio.comic.lib.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belnevio.comic.lib.model.PageData

/**
 * Base holder binding one PageData; its empty hooks are called from BaseComicAdapter's recycle,
 * detach and attach callbacks.
 */
abstract class ComicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bindPage(page: PageData)

    open fun onDetached() {

    }

    open fun onAttached() {

    }

    open fun onRecycled() {

    }
}
