package com.welbeno.android.business.feed.widget.appbarlayout

import android.content.Context
import com.google.android.material.appbar.AppBarLayout

class DraggableAppBarLayout protected constructor(context: Context):AppBarLayout(context){

    /**
     * Starts false until a caller sets it.
     */
    var canDrag = false
}
