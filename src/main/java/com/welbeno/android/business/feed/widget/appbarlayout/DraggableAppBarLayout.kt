package com.welbeno.android.business.feed.widget.appbarlayout

import com.google.android.material.appbar.AppBarLayout

class DraggableAppBarLayout protected constructor():AppBarLayout(null){

    /**
     * Starts false until a caller sets it.
     */
    var canDrag = false
}
