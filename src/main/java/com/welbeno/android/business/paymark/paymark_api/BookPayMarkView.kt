/*
 * Shows a book-level pay badge: an image for free, discounted or wait-free books, plus a
 * percentage label for discounts. The constructor reads the mark_size attribute to choose normal
 * or small artwork, adds the image view, inflates the discount label layout on top of it, shrinks
 * that label for the small style and hides it. updateMark then picks the badge from the pay status
 * and from the discount percent that PayMarkHelper computes for the promotion.
 */
package com.welbeno.android.business.paymark.paymark_api

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.welbeno.android.business_paymark_paymark_api.R
import com.welbeno.android.model.BookPayStatus
import com.welbeno.android.model.BookPromotionInfo
import kotlin.math.roundToInt

class BookPayMarkView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * These are the values of the mark_size attribute; any value other than the small one is drawn
     * at normal size.
     */
    val SIZE_STYLE_NORMAL: Int = 0
    val SIZE_STYLE_SMALL: Int = 1
    private val markSize: Int
    private val markImage: ImageView
    private val discountText: TextView
    private val markContainer: View

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BookPayMarkView)
        markSize = typedArray.getInt(R.styleable.BookPayMarkView_mark_size, SIZE_STYLE_NORMAL)
        typedArray.recycle()
        markImage = ImageView(context).also { addView(it) }
        LayoutInflater.from(context).inflate(R.layout.mark_book_discount_percent_num_layout, this, true)
        markContainer = findViewById(R.id.discountPercentLayout)
        discountText = findViewById(R.id.discountText)

        // For the small style the label's layout width is scaled and rounded, so a width of 100
        // becomes 86, and the label is also drawn scaled by the same factor around the middle of
        // the new width.
        val scale = if (markSize == SIZE_STYLE_SMALL) 0.8611111f else 1f
        markContainer.layoutParams.also {
            it.width = (it.width * scale).roundToInt()
            markContainer.pivotX = it.width / 2f
            markContainer.scaleX = scale
            markContainer.scaleY = scale
            markContainer.visibility = View.GONE
        }
        translationX = resources.getDimension(R.dimen.book_mark_transX)
        translationY = resources.getDimension(R.dimen.book_mark_transY)
    }

    fun updateMark(status: BookPayStatus?, info: BookPromotionInfo?) {
        val discount = PayMarkHelper.getDiscountPercent(info)

        // Order matters here. A free, limit-free or missing status wins over any discount, and a
        // discount wins over wait-free, so a wait-free book on promotion shows the discount badge.
        if (status == null || status == BookPayStatus.Free || status == BookPayStatus.LimitFree) {
            markImage.setImageResource(
                if (markSize == SIZE_STYLE_SMALL) R.drawable.mark_book_free_small else R.drawable.mark_book_free
            )
            markContainer.visibility = View.GONE
            visibility = View.VISIBLE
        } else if (discount < 100) {
            markImage.setImageResource(
                if (markSize == SIZE_STYLE_SMALL) R.drawable.mark_book_discount_small else R.drawable.mark_book_discount
            )
            // The label shows the amount taken off, so a discount percent of 70 displays 30.
            discountText.text = (100 - discount).toString()
            markContainer.visibility = View.VISIBLE
            visibility = View.VISIBLE
        }else if(status==BookPayStatus.WaitFree){
            markImage.setImageResource(
                if (markSize == SIZE_STYLE_SMALL) R.drawable.mark_book_wait_free_small else R.drawable.mark_book_wait_free
            )
            markContainer.visibility = View.GONE
            visibility = View.VISIBLE
        } else {
            markImage.setImageDrawable(null)
            markContainer.visibility = View.GONE
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            visibility = View.INVISIBLE
        }
    }

}
