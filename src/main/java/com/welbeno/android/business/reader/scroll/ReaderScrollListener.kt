package com.welbeno.android.business.reader.scroll

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.apm.trace.scroll.ScrollTracer

class ReaderScrollListener : RecyclerView.OnScrollListener() {

    private val tracker = ScrollTracer("comic_reader")

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Dragging and settling both call start(); only a return to idle calls stop().
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            tracker.start()
        } else {
            tracker.stop()
        }
    }
}
