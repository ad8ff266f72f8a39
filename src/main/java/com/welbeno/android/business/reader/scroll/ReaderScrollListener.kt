package com.welbeno.android.business.reader.scroll

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.apm.trace.b.b

class ReaderScrollListener : RecyclerView.OnScrollListener() {

    private val tracker = b("comic_reader")

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Dragging and settling both call a(); only a return to idle calls b().
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            tracker.a()
        } else {
            tracker.b()
        }
    }
}
