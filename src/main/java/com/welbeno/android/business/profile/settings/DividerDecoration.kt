package com.welbeno.android.business.profile.settings

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * A divider between the rows of a list, in the given orientation (1: vertical list), drawn with
 * the drawable set through setDivider.
 */
class DividerDecoration(context: Context, orientation: Int) : DividerItemDecoration(context, orientation) {

    fun setDivider(drawable: Drawable) {
        setDrawable(drawable)
    }
}
