/*
 * A vertical book card for the recommendation grid. It inflates reader_recommend_book_item into
 * itself with child and padding clipping turned off. The holder sets the cover size and fills the
 * cover, name, genre and pay mark from an ApiBookInfo. Child views are looked up by id on every
 * call.
 */
package com.welbeno.android.business.reader.bookend

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.welbeno.android.business.paymark.paymark_api.BookPayMarkView
import com.welbeno.android.business_reader_reader_impl.R
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.model.ApiBookInfo

class RecommendBookView(
    context: Context,
    attributeSet: AttributeSet? = null,
    def: Int = 0,
    defRes: Int = 0
) :
    LinearLayout(context, attributeSet, def, defRes) {

    init {
        orientation = VERTICAL
        clipChildren = false
        clipToPadding = false
        inflate(context, R.layout.reader_recommend_book_item, this)
    }

    /**
     * Sets the cover's layout width and height in pixels by changing its layoutParams, so the new
     * size shows on the next layout pass.
     */
    fun setCoverSize(
        width: Int,
        height: Int
    ) {
        findViewById<ComicAsyncImageView>(R.id.recommendBookCover)
            .layoutParams.width = width
        findViewById<ComicAsyncImageView>(R.id.recommendBookCover).layoutParams.height = height
    }

    /**
     * Sets every field on each call, including clearing the genre, so a reused card never keeps
     * the previous book's text.
     */
    fun bindBook(bookInfo: ApiBookInfo) {
        findViewById<ComicAsyncImageView>(R.id.recommendBookCover).apply {
            setUrl(bookInfo.thumbUrl)
        }

        findViewById<TypefaceTextView>(R.id.recommendBookName).apply {
            text = bookInfo.name
        }

        // The genre label shows the first stat entry and is cleared when the list is null
        // or empty.
        findViewById<TypefaceTextView>(R.id.recommendBookGenre).text = ""
        bookInfo.statInfos?.apply {
            if(this.isNotEmpty()) {
                findViewById<TypefaceTextView>(R.id.recommendBookGenre).run {
                    text = this@apply[0]
                }
            }
        }

        findViewById<BookPayMarkView>(R.id.bookPayMark).updateMark(bookInfo.finalPayStatus, bookInfo.bookPromotionInfo)
    }
}
