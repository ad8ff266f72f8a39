/*
 * Bundles the recycler view and the MotionEvent for a click event; both fields are private.
 */
package com.belnevio.comic.lib.model

import android.view.MotionEvent
import com.belnevio.comic.lib.recycler.ComicRecyclerView

data class ClickArgs(
    private val comicRecyclerView: ComicRecyclerView,
    private val ev: MotionEvent
)
