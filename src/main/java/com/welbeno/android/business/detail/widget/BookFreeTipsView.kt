/*
 * Shows a book's free-reading status as an icon plus a tip line and keeps it current over time.
 * The page calls updatePayStatus with the book info, chapter list and selected tab. That call
 * picks a status, sets the icon and text, and may start a per-second CountDownTimer or post a
 * delayed Runnable on the main-thread handler. When either one fires, bookUpdateCallback asks the
 * page to reload, and updatePayStatus is then expected to be called again. Each update cancels the
 * earlier timer and posts, and the host activity's destroy event clears them too.
 */
package com.welbeno.android.business.detail.widget

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.welbeno.android.business.detail.chapter.ChapterInfo
import com.welbeno.android.business_detail_detail_impl.R
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.utils.ui.ActivityUtils
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.BookPayInfo
import com.welbeno.android.model.BookPayStatus
import com.welbeno.android.model.ChapterPayStatus
import com.dorteria.android.common.view.TypefaceColorSpan
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/**
 * 负责显示"限免中" "限免等待中"的状态及提示
 */
class BookFreeTipsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Holds only the delayed refresh posted for the limited-free end, so
     * removeCallbacksAndMessages(null) can clear it all at once.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Medium date with short time in the device locale, used to print the moment limited-free
     * reading ends.
     */
    private val dateFormat =
        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault())

    private val statusIcon: ImageView
    private val statusTip: TextView
    /**
     * Non-null only once a wait-free countdown has started; each startCountdown replaces it.
     */
    private var countDownTimer: CountDownTimer? = null
    private var bookUpdateCallback: (() -> Unit)? = null

    init {
        setBackgroundColor(resources.getColor(R.color.color_L1))
        gravity = Gravity.CENTER_VERTICAL
        val density = BaseApplication2.inst.resources.displayMetrics.density
        // Converts 24dp and 16dp to pixels, rounding half up. For example, density 2.75 gives 66.5
        // and 44.5, which truncate to 66 and 44 px.
        val hPadding = (density * 24 + 0.5f).toInt()
        val vPadding = (density * 16 + 0.5f).toInt()
        setPadding(hPadding, vPadding, hPadding, vPadding)

        inflate(context, R.layout.layout_free_tip_layout, this)
        statusIcon = findViewById(R.id.bookStatusIcon)
        statusTip = findViewById(R.id.bookStatusTip)

        // 页面销毁生命周期的销毁Timer
        (ActivityUtils.getActivity(this) as? FragmentActivity)?.lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroyed() {
                countDownTimer?.cancel()
                countDownTimer = null
                handler.removeCallbacksAndMessages(null)
            }
        })
    }

    /**
     * 书籍状态需要刷新时回调给页面
     */
    fun getBookUpdateCallback(): (() -> Unit)? {
        return bookUpdateCallback
    }

    /**
     * 书籍状态需要刷新时回调给页面
     */
    fun setBookUpdateCallback(callback: (() -> Unit)?) {
        bookUpdateCallback = callback
    }

    fun updatePayStatus(bookInfo: ApiBookInfo?, chapterList: List<ChapterInfo>, volumeTab: Int) {
        // Cleared first so repeated calls never leave an older countdown or end-of-free refresh
        // running beside the new one.
        countDownTimer?.cancel()
        handler.removeCallbacksAndMessages(null)

        if (bookInfo == null) {
            setGone()
            return
        } else {
            // Made visible up front; the final else branch hides it again for statuses this view
            // does not describe.
            setVisible()
        }

        // Tab 2 reads the volume-level status; any other tab value uses the whole-book status.
        val bookPayStatus = if (volumeTab == 2) {
            bookInfo.volumeFinalPayStatus
        } else {
            bookInfo.finalPayStatus
        }
        when (bookPayStatus) {
            BookPayStatus.WaitFree -> {
                statusIcon.setImageResource(R.drawable.book_status_wait_free_icon)
                // The timestamp is in seconds, so it is scaled to ms. An unlock 90 s ahead yields
                // 90000 and starts a countdown; a past unlock yields a value <= 0 and shows the
                // chapter range instead.
                val waitTimeMills =
                    bookInfo.userNextWaitUnlockTS * 1000L - System.currentTimeMillis()
                if (waitTimeMills <= 0) {
                    // Null when no chapter is WaitFree, which leaves the tip empty.
                    statusTip.text = buildChapterRangeText(chapterList)
                } else {
                    startCountdown(waitTimeMills)
                }
            }

            BookPayStatus.LimitFree -> {
                statusIcon.setImageResource(R.drawable.book_status_free_icon)
                statusTip.text = buildLimitedFreeText(bookInfo.bookPayInfo)

                // 限免结束兜底的刷新
                val waitTimeMills =
                    bookInfo.bookPayInfo.limitedFreeEndTs * 1000L - System.currentTimeMillis()
                // Only a future end schedules a refresh; an end that has already passed just shows
                // the date.
                if (waitTimeMills > 0) {
                    handler.postDelayed({
                        this.bookUpdateCallback?.invoke()
                    }, waitTimeMills)
                }
            }

            BookPayStatus.Unknown, BookPayStatus.Free, null -> {
                statusIcon.setImageResource(R.drawable.book_status_free_icon)
                statusTip.text = resources.getString(R.string.content_F_notice_text)
            }

            else -> {
                setGone()
            }
        }
    }

    /**
     * Scans from each end to find the realChapterOrder of the first and last WaitFree chapters,
     * then formats them smallest-first. Returns null if none match or an order is missing. For
     * example, a first match of 12 and a last match of 5 give "5~12"; a single match of 7 gives
     * "7".
     */
    private fun buildChapterRangeText(chapterList: List<ChapterInfo>): String? {
        var firstWaitFree: Int? = null
        for (chapter in chapterList) {
            if (chapter.itemDetail.itemInfo?.chapterFinalPayStatus == ChapterPayStatus.WaitFree) {
                firstWaitFree = chapter.itemDetail.itemInfo?.realChapterOrder
                break
            }
        }

        var lastWaitFree: Int? = null
        for (i in chapterList.indices.reversed()) {
            val chapter = chapterList[i]
            if (chapter.itemDetail.itemInfo?.chapterFinalPayStatus == ChapterPayStatus.WaitFree) {
                lastWaitFree = chapter.itemDetail.itemInfo?.realChapterOrder
                break
            }
        }

        if (firstWaitFree == null || lastWaitFree == null) {
            return null
        }

        val text = resources.getString(R.string.content_FW_notice_text)
        return when {
            firstWaitFree < lastWaitFree -> {
                String.format(text, "$firstWaitFree~$lastWaitFree")
            }

            firstWaitFree > lastWaitFree -> {
                String.format(text, "$lastWaitFree~$firstWaitFree")
            }

            else -> {
                String.format(text, firstWaitFree.toString())
            }
        }
    }

    private fun startCountdown(waitForTime: Long) {
        countDownTimer?.cancel()
        // Ticks once a second down from waitForTime; each tick rewrites the tip, and finishing
        // asks the page to refresh.
        countDownTimer = object : CountDownTimer(waitForTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Hours are not wrapped at 24. For example, 3723000 ms becomes 01:02:03, and 26
                // hours left shows as 26.
                val hours = millisUntilFinished / 3600000
                val minutes = millisUntilFinished / 60000 % 60
                val seconds = millisUntilFinished / 1000 % 60

                // 将文字中的倒计时时间变为特定颜色
                val timeString = String.format("%02d:%02d:%02d", hours, minutes, seconds)
                val text = resources.getString(R.string.content_FW_notice1_text)
                val resultText = String.format(
                    text,
                    timeString
                )
                val spannableString = SpannableString(resultText)
                val colorSpan = TypefaceColorSpan()
                // The colour span covers the first occurrence of the time string in the formatted
                // message.
                val start = resultText.indexOf(timeString)
                val end = start + timeString.length
                spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                statusTip.text = spannableString
            }

            override fun onFinish() {
                bookUpdateCallback?.invoke()
            }
        }
        countDownTimer?.start()
    }

    private fun buildLimitedFreeText(bookPayInfo: BookPayInfo?): String {
        // Returns an empty string when pay info is absent; otherwise the end timestamp, in
        // seconds, is scaled to ms and printed with dateFormat.
        if (bookPayInfo == null) {
            return ""
        }
        val text = resources.getString(R.string.content_LF_notice_text)
        val limitedFreeDate = Date(bookPayInfo.limitedFreeEndTs * 1000L)
        return String.format(text, dateFormat.format(limitedFreeDate))
    }
}
