/*
 * A RecyclerView that pages itself forward on a timer and tracks a current page index. A
 * WeakHandler on the main looper delivers AUTO_SCROLL messages, and each one smooth-scrolls to the
 * next position and posts itself again after mAutoScrollInterval. Touching the view cancels the
 * timer, and lifting the finger re-arms it. A scroll listener moves mCurrentPosition by one when
 * the visible range lies wholly past it and notifies the OnPageChangeListener. Paging only
 * advances while mCurrentPosition + 1 is below the adapter's item count, so with the starting
 * index of 1073741823 the adapter must report more items than that.
 */
package com.welbeno.android.business.feed.widget.banner

import android.content.Context
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.collection.WeakHandler

class AutoScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), WeakHandler.IHandler {

    var mOnPageChangeListener: OnPageChangeListener? = null

    /**
     * AUTO_SCROLL is the message what-code, not a time; the delay comes from mAutoScrollInterval,
     * in milliseconds.
     */
    var AUTO_SCROLL = 2000
    var mAutoScrollInterval = 3000L

    //当前position
    var mCurrentPosition = 1073741823

    //handler
    private val scrollHandler = WeakHandler(Looper.getMainLooper(), this)

    init {
        setupScrollListener()
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    /**
     * Jumps without animation, cancels any pending auto-scroll message without posting a new one,
     * and reports -1 as the previous position.
     */
    fun moveToPosition(position:Int){
        scrollHandler.removeMessages(AUTO_SCROLL)
        mCurrentPosition  = position
        scrollToPosition(mCurrentPosition)

        mOnPageChangeListener?.onPageChanged(mCurrentPosition, -1)

    }

    private fun setupScrollListener() {

        addOnScrollListener(object : OnScrollListener() {

            // Runs on each scroll-state change and moves the index at most one step per call. For
            // example, with current 10 and visible range 11..11 the index becomes 11; with visible
            // range 9..10 it stays 10, because the range still contains it.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (recyclerView.layoutManager is LinearLayoutManager) {
                    val linearLayoutManager =
                        recyclerView.layoutManager as LinearLayoutManager?

                    val firstVisibleItemPosition =
                        linearLayoutManager!!.findFirstVisibleItemPosition()
                    val lastVisibleItemPosition =
                        linearLayoutManager.findLastVisibleItemPosition()

                    //滑动过程中 不断刷新mCurrentPosition 以实现修复偏差

                    if (firstVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition != RecyclerView.NO_POSITION) {

                        val isScrollRight =
                            firstVisibleItemPosition > mCurrentPosition && lastVisibleItemPosition > mCurrentPosition
                        val isScrollLeft =
                            firstVisibleItemPosition < mCurrentPosition && lastVisibleItemPosition < mCurrentPosition
                        val previousPosition = mCurrentPosition
                        if (isScrollRight) {
                            mCurrentPosition += 1
                        } else if (isScrollLeft) {
                            mCurrentPosition -= 1
                        }

                        if (mCurrentPosition != previousPosition) {
                            mOnPageChangeListener?.onPageChanged(mCurrentPosition, previousPosition)
                        }
                    }
                }
            }
        })
    }

    /**
     * Down removes queued AUTO_SCROLL messages; up or cancel posts one after the interval, which
     * restarts the loop even after stopAutoScroll or when startAutoScroll was never called.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            scrollHandler.removeMessages(AUTO_SCROLL)
        } else if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            scrollHandler.sendEmptyMessageDelayed(
                AUTO_SCROLL,
                mAutoScrollInterval
            )
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Does nothing unless the layout manager is linear. The loop ends without posting again once
     * the next index would reach itemCount or no item is visible.
     */
    override fun handleMsg(msg: Message?) {
        if (msg == null) return

        val itemCount = adapter?.itemCount ?: 0
        val layoutManager = getLayoutManager()
        if (layoutManager is LinearLayoutManager) {
            val lastVisiblePosition  = layoutManager.findLastVisibleItemPosition()

            if (msg.what == AUTO_SCROLL) {
                if (mCurrentPosition + 1 < itemCount && lastVisiblePosition != RecyclerView.NO_POSITION) {
                    //当前position超出可见范围时 重新设置当前position
                    if (mCurrentPosition > lastVisiblePosition + 1) {
                        // If the index is more than one past the last visible item, it is pulled
                        // back. For example, current 20 with last visible 12 becomes 12, so the
                        // smooth scroll goes to 13.
                        mCurrentPosition = lastVisiblePosition
                    }
                    smoothScrollToPosition(mCurrentPosition + 1)
                    scrollHandler.sendEmptyMessageDelayed(
                        AUTO_SCROLL,
                        mAutoScrollInterval
                    )

                }
            }
        }
    }

    /**
     * 启动连续翻页定时任务
     */
    fun startAutoScroll() {
        // Needs an adapter with at least two items. Any queued message is removed first, so only
        // one is pending after this call.
        val count = adapter?.itemCount ?: 0
        if (adapter == null || count <= 1) {
            return
        }
        scrollHandler.removeMessages(AUTO_SCROLL)
        scrollHandler.sendEmptyMessageDelayed(
            AUTO_SCROLL,
            mAutoScrollInterval
        )
    }

    /**
     * 停止翻页定时任务
     */
    fun stopAutoScroll() {
        scrollHandler.removeMessages(AUTO_SCROLL)
    }

    fun setAutoScrollInterval(interval: Long) {
        mAutoScrollInterval = interval
    }

    /**
     * The realignment only runs when getLastVisiblePosition finds a distinct last item, which
     * requires a linear layout manager. It then smooth-scrolls to the index and restarts the timer
     * in every case.
     */
    fun resumeAutoScroll() {
        if (getLastVisiblePosition() != RecyclerView.NO_POSITION) {
            val lastVisiblePosition = (getLayoutManager() as LinearLayoutManager).findLastVisibleItemPosition()
            if (mCurrentPosition > lastVisiblePosition + 1) {
                mCurrentPosition = lastVisiblePosition
            }
            smoothScrollToPosition(mCurrentPosition)
        }
        startAutoScroll()
    }

    /**
     * Returns NO_POSITION when the first child has no adapter position, when the layout manager is
     * not linear (the fallback repeats the first child's position), or when the first and last
     * positions coincide, as with one full-width page. Otherwise it returns the last visible
     * adapter position.
     */
    private fun getLastVisiblePosition(): Int {
        val firstVisiblePosition: Int =
            getChildAdapterPosition(getChildAt(0))
        val lastVisiblePosition: Int =
            if (getLayoutManager() is LinearLayoutManager) {
                (getLayoutManager() as LinearLayoutManager).findLastVisibleItemPosition()
            } else {
                getChildAdapterPosition(getChildAt(0))
            }
        var lastItemPosition = lastVisiblePosition
        if (firstVisiblePosition == lastVisiblePosition) {
            lastItemPosition = RecyclerView.NO_POSITION
        }
        return if (firstVisiblePosition == RecyclerView.NO_POSITION) {
            RecyclerView.NO_POSITION
        } else lastItemPosition
    }

    fun getCurrentPosition(): Int {
        return mCurrentPosition
    }

    fun setOnPageChangeListener(listener: OnPageChangeListener?) {
        mOnPageChangeListener = listener
    }

    override fun canScrollHorizontally(direction: Int): Boolean {
        val layoutManager = getLayoutManager()
        // Reports scrollable whenever canScrollHorizontally() is true, regardless of direction or whether an edge is
        // reached.
        return if (layoutManager?.canScrollHorizontally() == true) {
            true
        } else super.canScrollHorizontally(direction)
    }

    /**
     * Uses the same rule as the horizontal override: true whenever the layout manager scrolls
     * vertically, whatever the direction.
     */
    override fun canScrollVertically(direction: Int): Boolean {

        val layoutManager = getLayoutManager()
        return if (layoutManager?.canScrollVertically() == true) {
            true
        } else super.canScrollVertically(direction)
    }

    /**
     * curPosition is the new index; prePosition is the old one, or -1 after moveToPosition.
     */
    interface OnPageChangeListener {
        fun onPageChanged(curPosition:Int,prePosition:Int)
    }
}
