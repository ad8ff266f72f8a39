/*
 * Turn hint showing one centered line of text, chosen by whichever loading-state callback ran
 * last.
 */
package com.belnevio.comic.lib.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * 翻页提示文字
 */
class TurnHintTextView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TurnHintView(context, attrs, defStyleAttr) {

    private val hintText = TextView(context)

    init {
        addView(hintText, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        })
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        // Each override calls the superclass first so its active flag is updated before the text
        // changes.
        super.onLoadingChanged(isLoading)
        // Loading and error both show the drag prompt, for the previous chapter when the flag is
        // true and the next otherwise; empty shows the release prompt the same way.
        hintText.text = if (isLoading) {
            "拖拽切换上一章"
        } else {
            "拖拽切换下一章"
        }
    }

    override fun onEmptyChanged(isEmpty: Boolean) {
        super.onEmptyChanged(isEmpty)
        hintText.text = if (isEmpty) {
            "松手切换上一章"
        } else {
            "松手切换下一章"
        }
    }

    override fun onErrorChanged(isError: Boolean) {
        super.onErrorChanged(isError)
        hintText.text = if (isError) {
            "拖拽切换上一章"
        } else {
            "拖拽切换下一章"
        }
    }

}
