/*
 * On construction, walks the item view tree breadth-first and collects every ParallaxImageView.
 * Each one gets a provider that reports where the item sits inside its RecyclerView and on screen,
 * and refreshParallax asks each collected image to update its translation. Only views that exist
 * when the holder is constructed are collected.
 */
package com.welbeno.android.business.feed.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.feed.viewholder.unlimited.UnlimitedCellBaseVH
import com.welbeno.android.common.image.parallax.ParallaxImageView
import com.welbeno.android.common.utils.ui.ScreenUtils
import java.util.LinkedList
import java.util.Queue

abstract class ParallaxViewHolder<T : Any>(itemView: View) : UnlimitedCellBaseVH<T>(itemView) {

    private val offsetProvider = object : ParallaxImageView.ValuesProvider {
        override fun getParallaxValues(): IntArray? {
            return if (itemView.parent is RecyclerView) {
                val xy = IntArray(2)
                itemView.getLocationOnScreen(xy)
                val r = IntArray(2)
                (itemView.parent as RecyclerView).getLocationOnScreen(r)
                // The values are, in order: item height, item top on screen, list height, list top
                // on screen and screen height. Returning null tells the image that the item is not
                // inside a RecyclerView.
                intArrayOf(itemView.measuredHeight, xy[1], (itemView.parent as RecyclerView).height, r[1], screenHeight)
            } else {
                null
            }
        }
    }

    private val screenHeight = ScreenUtils.getScreenHeight(itemView.context)

    private fun collectParallaxImages(view: View) {
        val que: Queue<View?> = LinkedList()
        que.offer(view)
        while (!que.isEmpty()) {
            val v = que.poll() ?: continue
            if (v is ParallaxImageView) {
                v.setListener(offsetProvider)
                parallaxImages.add(v)
            }
            if (v is ViewGroup) {
                val count = v.childCount
                for (i in 0 until count) {
                    que.offer(v.getChildAt(i))
                }
            }
        }
    }

    /**
     * Must stay above the init block, because initializers and init run in source order and
     * collectParallaxImages adds to this list.
     */
    private val parallaxImages = ArrayList<ParallaxImageView>()

    fun refreshParallax() {
        parallaxImages.forEach { it.updateTranslation() }
    }

    init {
        collectParallaxImages(itemView)
    }
}
