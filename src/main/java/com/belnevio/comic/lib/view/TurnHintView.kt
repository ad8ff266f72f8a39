/*
 * Frame-based hint that starts hidden and tracks an active flag through LoadingStateListener
 * callbacks.
 */
package com.belnevio.comic.lib.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.belnevio.comic.lib.contract.LoadingStateListener

/**
 * 翻页提示
 */
open class TurnHintView(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr), LoadingStateListener {

    /**
     * 提示是否处于激活状态
     */
    private var active = false

    init {
        visibility = View.GONE
    }

    /**
     * Loading always clears the flag; empty sets it only when clear and error clears it only when
     * set, so repeated calls change nothing.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
        active = false
    }

    override fun onEmptyChanged(isEmpty: Boolean) {
        if (active) return
        active = true
    }

    override fun onErrorChanged(isError: Boolean) {
        if (!active) return
        active = false
    }


}
