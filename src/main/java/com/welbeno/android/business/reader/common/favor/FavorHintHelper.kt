/*
 * Decides whether to show the favorite hint bubble for a book, and owns the FavorHintView placed
 * in a container the caller supplies. setViewContainer must be called before show can display
 * anything. show checks a settings switch, the book and reading state and FavorHintManager's
 * per-book cooldown, then posts the work of building, adding and expanding the view to a
 * main-thread handler. The other methods forward to that view, and hintVisible guards the lateinit
 * field until the first show has run.
 */
package com.welbeno.android.business.reader.common.favor

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.bytedance.common.utility.DisplayUtils
import com.bytedance.common.utility.Logger
import com.bytedance.news.common.settings.SettingsManager
import com.welbeno.android.common.extensions.setVisible
import com.alvabex.lib.track.TrackNode
import kotlin.math.roundToInt

class FavorHintHelper {

    private var hintVisible = false

    private lateinit var viewContainer: ViewGroup
    private var containerAttached = false
    private lateinit var favorHintView: FavorHintView
    private var vibrator: Vibrator? = null
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    companion object {
        private const val TAG = "FavorHintHelper"
    }
    /**
     * 设置收藏气泡承载view;
     */
    fun setViewContainer(container: ViewGroup?) {
        // Only the first non-null container is kept; later calls leave it unchanged.
        if (container == null || containerAttached) return
        viewContainer = container
        containerAttached = true
    }

    /**
     * 展示气泡;
     */
    fun show(
        favorited: Boolean,
        inBookshelf: Boolean,
        reverseWords: Boolean,
        context: Context,
        trackNode: TrackNode,
        bookId: String,
        readDuration: Long,
        chapterCount: Int,
        listener: FavorHintView.Listener,
        dragOffset: Float,
        withAnimation: Boolean
    ) {
        //不走展示逻辑;
        val settings = SettingsManager.obtain(FavorHintSettingsConfig::class.java)
        // Nothing is shown unless bookFavorGuideOptimize equals 3; a null settingsConfig also
        // returns here.
        if (settings.settingsConfig?.bookFavorGuideOptimize != 3) return

        //正在展示时收起;
        if (isShowing() && !reverseWords) {
            // A call made while the bubble is expanded or expanding, with reverseWords false,
            // collapses it instead of showing it.
            hide()
            return
        }
        //条件不满足;
        if (!(!favorited
                    && !inBookshelf
                    && reverseWords)
            || !FavorHintManager.shouldShowHint(bookId)
        ) {
            return
        }
        //错误;
        if (!containerAttached) {
            Logger.e(TAG, "FavorHintView not init")
            return
        }

        //比较书籍时长与最小值，或者小说章节；
        if (readDuration < FavorHintManager.getMinReadTime() &&
            chapterCount < FavorHintManager.getMinReadChapterCount()
        ) {
            // Reached only when both thresholds are missed, so meeting either one is enough: with
            // the defaults 300 and 3, a readDuration of 120 with 4 chapters still goes on to show.
            return
        }
        // The 2000 ms wait applies only with animation; hide() clears this pending post, so hiding
        // before it fires cancels the show.
        val delay = if (withAnimation) 2000L else 0L
        mainHandler.postDelayed({
            favorHintView = FavorHintView(context).apply {
                hintVisible = true
                bind(context, listener, trackNode)
            }
            val params =
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    bottomMargin = DisplayUtils.dip2Px(context, 100F).roundToInt()
                }
            viewContainer.setVisible()
            viewContainer.removeAllViews()
            viewContainer.addView(favorHintView, params)
            // -1f means no drag offset, so expand uses its own default end position.
            if (dragOffset == -1f) favorHintView.expand() else favorHintView.expand(to = dragOffset)
            if (FavorHintManager.isVibrationEnabled()) {
                vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                vibrator?.vibrate(50)
            }
            // Recorded after display, so shouldShowHint keeps this book blocked until the
            // configured interval has passed.
            FavorHintManager.setLastShowTime(bookId)
        }, delay)
    }

    fun updateDrag(left: Boolean, dragOffset: Float) {
        if (!hintVisible) return
        if (favorHintView.isExpanded()) {
            favorHintView.slideBy(left, dragOffset)
        }
    }

    fun hide() {
        mainHandler.removeCallbacksAndMessages(null)
        if (!hintVisible) return
        if (favorHintView.isExpanded()) {
            favorHintView.cancelAutoHide()
            favorHintView.collapse()
        }
    }

    fun isShowing(): Boolean {
        if (!hintVisible) return false
        return favorHintView.isExpanded()
    }

    fun getStatus(): Int {
        if (!hintVisible) return FavorHintView.STATUS_MIN
        return favorHintView.status
    }
}
