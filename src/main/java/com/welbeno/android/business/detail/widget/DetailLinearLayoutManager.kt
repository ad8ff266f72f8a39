/*
 * Linear layout manager that jumps once to a pending position and offset, both 0 from
 * construction, on the first layout with items; a state restore clears them so the restored scroll
 * wins.
 */
package com.welbeno.android.business.detail.widget

import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DetailLinearLayoutManager : LinearLayoutManager {

    private var pendingPosition : Int = 0
    private var pendingOffset : Int = 0

    override fun onLayoutChildren(recycler : RecyclerView.Recycler , state : RecyclerView.State) {
        // Setting both fields to -1 makes the jump one-shot, and an empty adapter postpones it
        // until items arrive.
        if (pendingPosition > -1 && state.itemCount > 0) {
            scrollToPositionWithOffset(pendingPosition , pendingOffset)
            pendingPosition = -1
            pendingOffset = -1
        }
        super.onLayoutChildren(recycler , state)
    }

    override fun onRestoreInstanceState(parcelable : Parcelable?) {
        pendingPosition = -1
        pendingOffset = -1
        super.onRestoreInstanceState(parcelable)
    }

    protected constructor() : super(null)
}
