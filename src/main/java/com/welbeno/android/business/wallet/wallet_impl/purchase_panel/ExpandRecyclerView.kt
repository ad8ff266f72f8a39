/*
 * A RecyclerView that ignores the parent's height limit when measuring, so the layout manager can
 * size it to the full height of its rows.
 */
package com.welbeno.android.business.wallet.wallet_impl.purchase_panel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ExpandRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        RecyclerView(context, attrs) {
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED))
    }
}
