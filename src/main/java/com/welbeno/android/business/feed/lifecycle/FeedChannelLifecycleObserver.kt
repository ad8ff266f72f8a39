/*
 * Forwards a lifecycle owner's resume and pause to the view holders now on screen in a
 * RecyclerView. On each of those events it collects the visible holders and calls the same
 * callback on every holder that is itself a DefaultLifecycleObserver. The other lifecycle
 * callbacks only call the default behaviour.
 */
package com.welbeno.android.business.feed.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.welbeno.android.common.extensions.runSafely

/**
 * Feed频道列表生命周期监听
 */
class FeedChannelLifecycleObserver(
  val recyclerView: RecyclerView
) : DefaultLifecycleObserver {

  /**
   * Only StaggeredGridLayoutManager is handled; any other layout manager yields an empty list. The
   * range runs from the lowest first visible item to the highest last visible item across all spans,
   * skipping positions that have no bound holder.
   */
  private fun getVisibleHolders(): List<RecyclerView.ViewHolder> {
    val visibleHolders = mutableListOf<RecyclerView.ViewHolder>()
    runSafely {
      when (val layoutManager = recyclerView.layoutManager) {
        is StaggeredGridLayoutManager -> {
          val firstVisibleItemIndex = layoutManager.findFirstVisibleItemPositions(null)
            .filter { it != RecyclerView.NO_POSITION }.minOrNull() ?: 0
          val lastVisibleItemIndex = layoutManager.findLastVisibleItemPositions(null)
            .filter { it != RecyclerView.NO_POSITION }.maxOrNull() ?: -1
          // With spans starting at 4 and 5 and ending at 9 and 11, positions 4 through 11 are
          // looked up.
          for (ri in firstVisibleItemIndex..lastVisibleItemIndex) {
            val vh = recyclerView.findViewHolderForAdapterPosition(ri)
            vh?.apply { visibleHolders.add(vh) }
          }
        }
      }
    }
    return visibleHolders
  }

  override fun onCreate(owner: LifecycleOwner) {
    super.onCreate(owner)
  }

  override fun onStart(owner: LifecycleOwner) {
    super.onStart(owner)
  }

  override fun onResume(owner: LifecycleOwner) {
    getVisibleHolders().forEach {
      // Holders that are not DefaultLifecycleObserver are skipped.
      val viewHolder = it as? DefaultLifecycleObserver
      viewHolder?.onResume(owner)
    }
  }

  override fun onPause(owner: LifecycleOwner) {
    getVisibleHolders().forEach {
      val viewHolder = it as? DefaultLifecycleObserver
      viewHolder?.onPause(owner)
    }
  }

  override fun onStop(owner: LifecycleOwner) {
    super.onStop(owner)
  }

  override fun onDestroy(owner: LifecycleOwner) {
    super.onDestroy(owner)
  }
}
