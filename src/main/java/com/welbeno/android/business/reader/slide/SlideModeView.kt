/*
 * Shows three reading-mode items (slide right, slide left, scroll), highlights the current one and
 * switches mode when an item is clicked. Nothing is wired until bindViewModel stores the
 * ReaderViewModel. It then registers a one-shot layout listener for the icon margins, sets each
 * item's alpha from the page loader and attaches the click handlers. A click goes through
 * switchMode, which either updates screenModeData, passes the mode to ReaderPrefs.saveScrollMode
 * and repaints the alphas, or shows a failure toast.
 */
package com.welbeno.android.business.reader.slide

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import com.bytedance.common.utility.DisplayUtils
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business.reader.prefs.ReaderPrefs
import com.welbeno.android.business.reader.view.SimpleSettingItemView
import com.welbeno.android.business_reader_reader_impl.R
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.common.utils.ui.ActivityUtils
import com.belnevio.comic.lib.ComicClient
import kotlin.math.roundToInt

class SlideModeView @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0,
                                              defStyleRes: Int = 0) :
        BaseSlideModeView(context, attrs, defStyleAttr, defStyleRes) {

    private var readerViewModel: ReaderViewModel? = null
    private var comicReader: ComicClient? = null

    val pixel56 = DisplayUtils.dipToPx(context, 56f)

    private val layoutId: Int
        get() = R.layout.reader_scroll_mode_layout

    init {
        RelativeLayout.inflate(context, layoutId, this)
    }

    /**
     * The model must be stored before refreshModeAlpha runs, because updateModeAlpha and
     * switchMode both read it. Calling this again adds another layout listener and replaces the
     * click handlers.
     */
    override fun bindViewModel(readerViewModel: ReaderViewModel) {
        this.comicReader = readerViewModel.comicClient
        this.readerViewModel = readerViewModel
        adjustIconMargins()
        refreshModeAlpha()
        bindClickListeners()
    }

    // Once measured, places the outer icons pixel56 away from the edges
    private fun adjustIconMargins() {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // A layout pass can happen before the items are measured. Returning here keeps the
                // listener registered until a pass where slideRightMode has a width. Only that
                // item is checked.
                if (findViewById<SimpleSettingItemView>(R.id.slideRightMode).measuredWidth == 0) {
                    return
                }
                // Removing the listener first makes the margin change run once per registration,
                // so the requestLayout below does not trigger it again.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                // For example, with pixel56 at 112, an item 80 wide and its icon 40 wide,
                // leftMargin = 112 - (80 - 40) / 2 = 92. An icon centred in its item then starts
                // 112 from the left edge. The scroll item gets the same formula as its right
                // margin, and the width difference is halved with integer division before
                // rounding.
                val slideModeWidth = findViewById<SimpleSettingItemView>(R.id.slideRightMode).measuredWidth
                val slideIconWidth = findViewById<SimpleSettingItemView>(R.id.slideRightMode).getIcon().measuredWidth
                (findViewById<SimpleSettingItemView>(R.id.slideRightMode).layoutParams as LayoutParams).leftMargin = (pixel56 - (slideModeWidth - slideIconWidth) / 2).roundToInt()
                val scrollModeWidth = findViewById<SimpleSettingItemView>(R.id.scrollMode).measuredWidth
                val scrollIconWidth = findViewById<SimpleSettingItemView>(R.id.scrollMode).getIcon().measuredWidth
                (findViewById<SimpleSettingItemView>(R.id.scrollMode).layoutParams as LayoutParams).rightMargin = (pixel56 - (scrollModeWidth - scrollIconWidth) / 2).roundToInt()
                requestLayout()
            }
        })
    }

    /**
     * Full opacity marks the current mode only when the page loader supports it. Unsupported
     * modes, non-current modes and a missing page loader all get 0.3.
     */
    private fun updateModeAlpha(view: SimpleSettingItemView, mode: Int, localMode: Int) {
        readerViewModel?.pageLoader?.let { pageLoader ->
            if (pageLoader.isModeSupported(mode)) {
                if (localMode == mode) {
                    view.alpha = 1.0f
                } else {
                    view.alpha = 0.3f
                }
            } else {
                view.alpha = 0.3f
            }
        } ?: run {
            view.alpha = 0.3f
        }
    }

    // Mode values: 0 slideRightMode, 1 slideLeftMode, 2 scrollMode
    private fun bindClickListeners() {
        findViewById<SimpleSettingItemView>(R.id.slideRightMode)?.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(view: View?) {
                switchMode(0)
            }
        })

        findViewById<SimpleSettingItemView>(R.id.slideLeftMode)?.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(view: View?) {
                switchMode(1)
            }
        })

        findViewById<SimpleSettingItemView>(R.id.scrollMode)?.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(view: View?) {
                switchMode(2)
            }
        })
    }

    private fun refreshModeAlpha() {
        // A null page loader and a reported -1 both fall back to mode 2. For example, -1 with
        // scroll supported gives the scroll item alpha 1 and the other two items 0.3.
        val localMode = readerViewModel?.pageLoader?.getReaderMode() ?: -1
        val modeValue = if (localMode != -1) localMode else 2
        findViewById<SimpleSettingItemView>(R.id.slideRightMode)?.let { view ->
            updateModeAlpha(view, 0, modeValue)
        }
        findViewById<SimpleSettingItemView>(R.id.slideLeftMode)?.let { view ->
            updateModeAlpha(view, 1, modeValue)
        }
        findViewById<SimpleSettingItemView>(R.id.scrollMode)?.let { view ->
            updateModeAlpha(view, 2, modeValue)
        }
    }

    private fun switchMode(mode: Int) {
        // Nothing happens when screenModeData has no value or when the tapped mode is already
        // current.
        val currentMode = readerViewModel?.screenModeData?.value ?: return
        if (mode == currentMode) {
            return
        }
        val activity = ActivityUtils.getActivity(this)
        // A null page loader counts as false here and leads to the toast. On success the alphas
        // are repainted from the requested mode, not re-read from the page loader.
        if (readerViewModel?.pageLoader?.isModeRestricted(mode) == true) {
            readerViewModel?.screenModeData?.value = mode
            ReaderPrefs.saveScrollMode(mode)
            findViewById<SimpleSettingItemView>(R.id.slideRightMode)?.let { view ->
                updateModeAlpha(view, 0, mode)
            }
            findViewById<SimpleSettingItemView>(R.id.slideLeftMode)?.let { view ->
                updateModeAlpha(view, 1, mode)
            }
            findViewById<SimpleSettingItemView>(R.id.scrollMode)?.let { view ->
                updateModeAlpha(view, 2, mode)
            }
        } else {
            ToastUtils.showFailedToast(activity!!, R.string.read_setting_swipe_dis_support_toast)
        }
    }
}
