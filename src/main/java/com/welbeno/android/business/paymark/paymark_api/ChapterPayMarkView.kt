/*
 * Draws a chapter's pay badge as its own background, chosen from the status that
 * PayMarkHelper.chapterStatus derives from the book and chapter. setColorAndNight only records the
 * tint and night mode and marks the view dirty, so the new look appears on the next updateMark.
 * setMark skips all work when the status is unchanged and nothing is dirty.
 */
package com.welbeno.android.business.paymark.paymark_api

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import com.welbeno.android.business_paymark_paymark_api.R
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.ApiItemInfo

class ChapterPayMarkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {


    /**
     * Set when the color or night mode changes, so the next setMark redraws even if the status is
     * the same.
     */
    private var markDirty = false
    private var markType = PayMarkHelper.unknownStatus
    private var markColor = Color.BLACK
    private var isNight = false
    /**
     * The drawable is mutated so that the color filter applied below changes only this view's
     * copy, not the drawable state shared with other users of the resource.
     */
    private val lockMarkDrawable: Drawable? =
        ResourcesCompat.getDrawable(resources, R.drawable.chapter_lock_mark, null)?.mutate()

    fun updateMark(info: ApiBookInfo?, itemInfo: ApiItemInfo?) {
        setMark(
            PayMarkHelper.chapterStatus(info, itemInfo)
        )
    }

    fun setColorAndNight(color: Int, isNight: Boolean) {
        if (color == markColor && isNight == this.isNight) return
        this.isNight = isNight
        markColor = color
        markDirty = true
    }


    private fun setMark(type: Int) {
        if (type == markType && !markDirty) return
        markDirty = false
        markType = type
        if (type == PayMarkHelper.freeUnlockStatus) {
            visibility = View.VISIBLE
            setBackgroundResource(
                when {
                    isNight -> R.drawable.chapter_free_unlock_mark_night
                    else -> R.drawable.chapter_free_unlock_mark
                }
            )
        } else if (type == PayMarkHelper.lockedStatus) {
            visibility = View.VISIBLE
            setBackgroundResource(
                when {
                    isNight -> R.drawable.chapter_wait_unlock_mark_night
                    else -> R.drawable.chapter_wait_unlock_mark
                }
            )
        } else if (type == PayMarkHelper.unlockRequiredStatus) {
            visibility = View.VISIBLE
            background = lockMarkDrawable
            background?.setColorFilter(markColor, PorterDuff.Mode.SRC_ATOP)
        } else {
            // Any other status, such as purchased, waiting-unlocked or unknown, hides the badge.
            visibility = View.GONE
            background = null
        }
    }


}
