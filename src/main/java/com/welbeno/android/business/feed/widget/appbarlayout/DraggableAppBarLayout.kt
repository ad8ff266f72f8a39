/*
 * An AppBarLayout that only adds a public canDrag flag, false by default; nothing in this class
 * reads it.
 */
package com.welbeno.android.business.feed.widget.appbarlayout

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.AppBarLayout

class DraggableAppBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null):AppBarLayout(context, attrs){

    var canDrag = false
}
