/*
 * An abstract image view holder for genres landing items that reports "genres_landing" as its
 * scene.
 */
package com.welbeno.android.business.feed.genres

import android.view.View
import com.welbeno.android.common.image.holder.ImageViewHolder

abstract class GenresLandingViewHolder(itemView: View) : ImageViewHolder(itemView) {
  override fun getScene(): String {
    return "genres_landing"
  }
}
