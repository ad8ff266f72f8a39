/*
 * A header view for a feed section: it inflates a title text and an arrow, and routes clicks on
 * either through one throttled handler to the current listener. The arrow is shown only while a
 * listener is set. bindCell sets the title from the cell and adjusts its top margin by the cell's
 * position and the list config.
 */
package com.welbeno.android.business.feed.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.welbeno.android.business.feed.config.FeedConfigFactory
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.busuness.feed.api.model.cell.GroupCell
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.extensions.throttleFirstClick
import com.belnevio.comic.lib.reflect.updateMargin
import kotlinx.android.synthetic.main.item_layout_feed_cell_title.view.*

class FeedCellTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.item_layout_feed_cell_title, this)
        // The listener is read at click time, so setting it later needs no new registration.
        arrayOf<View>(this.tvCellTitle, this.ivCellTitleArrow).throttleFirstClick {
            onTitleClickListener?.invoke()
        }
    }

    private var onTitleClickListener: (() -> Unit)? = null

    fun setOnTitleClickListener(listener: (() -> Unit)?) {
        onTitleClickListener = listener
        // Arrow visibility follows whether a listener is set.
        this.ivCellTitleArrow.setVisible(listener != null)
    }

    fun bindCell(cell: GroupCell?) {
        val text = cell?.cellViewData?.name
        setTitle(text)
        // A null cell also counts as non-zero here. Any cell other than the first gets a 16dp top
        // margin, e.g. 32px at density 2.0; the first gets 0 only in a simple list and otherwise
        // keeps its current margin.
        if (cell?.cellIndex != 0) {
            tvCellTitle.updateMargin(
                top = (BaseApplication2.inst.resources.displayMetrics.density * 16 + 0.5f).toInt()
            )
        } else if (FeedConfigFactory.isSimpleList()) {
            tvCellTitle.updateMargin(top = 0)
        }
    }

    fun setTitle(title: String?) {
       this.tvCellTitle.text = title
    }

}
