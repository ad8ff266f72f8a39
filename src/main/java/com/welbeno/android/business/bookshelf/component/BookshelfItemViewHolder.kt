/*
 * Base view holder for bookshelf items that reports the fixed image scene name "bookshelf" to
 * ImageViewHolder.
 */
package com.welbeno.android.business.bookshelf.component

import android.view.View
import com.welbeno.android.common.image.holder.ImageViewHolder

abstract class BookshelfItemViewHolder(itemView: View) : ImageViewHolder(itemView) {
    override fun getScene(): String {
        return "bookshelf"
    }
}
