/*
 * Shows two reading-mode items (slide right and scroll), highlights the current one and switches
 * mode when an item is clicked. The margin listener is registered in init, so icon placement does
 * not wait for binding. bindViewModel only stores the ReaderViewModel, sets the alphas and
 * attaches the click handlers. switchMode either updates screenModeData, passes the mode to
 * ReaderPrefs.saveScrollMode and repaints, or shows a failure toast.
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

class SlideModeViewForJP @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0,
                                                   defStyleRes: Int = 0) :
        BaseSlideModeView(context, attrs, defStyleAttr, defStyleRes) {

    private var readerViewModel: ReaderViewModel? = null
    private var comicReader: ComicClient? = null

    val pixel96 = DisplayUtils.dipToPx(context, 96f)

    /**
     * This alpha, about 0.16, is used for a mode the page loader does not support or when no page
     * loader is bound. inactiveAlpha is used for a supported mode that is not current.
     */
    private val unsupportedAlpha = 41.0f / 255
    private val inactiveAlpha = 0.5f

    private val layoutId: Int
        get() = R.layout.reader_scroll_mode_layout_jp

    init {
        RelativeLayout.inflate(context, layoutId, this)
        // Once measured, places the outer icons pixel96 away from the edges
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Returns until a layout pass has measured slideRightMode, which keeps the
                // listener registered. Removing the listener afterwards makes the margin change
                // run once, so requestLayout does not repeat it.
                if (findViewById<SimpleSettingItemView>(R.id.slideRightMode).measuredWidth == 0) {
                    return
                }
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                // For example, with pixel96 at 192, an item 100 wide and its icon 48 wide,
                // leftMargin = 192 - (100 - 48) / 2 = 166. The scroll item gets the same formula
                // as its right margin.
                val rightModeWidth = findViewById<SimpleSettingItemView>(R.id.slideRightMode).measuredWidth
                val rightIconWidth = findViewById<SimpleSettingItemView>(R.id.slideRightMode).getIcon().measuredWidth
                (findViewById<SimpleSettingItemView>(R.id.slideRightMode).layoutParams as LayoutParams).leftMargin = (pixel96 - (rightModeWidth - rightIconWidth) / 2).roundToInt()
                val scrollWidth = findViewById<SimpleSettingItemView>(R.id.scrollMode).measuredWidth
                val scrollIconWidth = findViewById<SimpleSettingItemView>(R.id.scrollMode).getIcon().measuredWidth
                (findViewById<SimpleSettingItemView>(R.id.scrollMode).layoutParams as LayoutParams).rightMargin = (pixel96 - (scrollWidth - scrollIconWidth) / 2).roundToInt()
                requestLayout()
            }
        })
    }

    /**
     * The model is stored before refreshModeAlpha because updateModeAlpha and switchMode read it.
     * Calling this again replaces the click handlers.
     */
    override fun bindViewModel(readerViewModel: ReaderViewModel) {
        this.comicReader = readerViewModel.comicClient
        this.readerViewModel = readerViewModel
        refreshModeAlpha()
        bindClickListeners()
    }

    /**
     * There are three levels: 1 for the current supported mode, 0.5 for another supported mode,
     * and 41/255 for an unsupported mode or a missing page loader.
     */
    private fun updateModeAlpha(view: SimpleSettingItemView, mode: Int, localMode: Int) {
        readerViewModel?.pageLoader?.let { pageLoader ->
            if (pageLoader.isModeSupported(mode)) {
                if (localMode == mode) {
                    view.alpha = 1.0f
                } else {
                    view.alpha = inactiveAlpha
                }
            } else {
                view.alpha = unsupportedAlpha
            }
        } ?: run {
            view.alpha = unsupportedAlpha
        }
    }

    // Mode values: 0 slideRightMode, 2 scrollMode
    private fun bindClickListeners() {
        findViewById<SimpleSettingItemView>(R.id.slideRightMode)?.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(view: View?) {
                switchMode(0)
            }
        })

        findViewById<SimpleSettingItemView>(R.id.scrollMode)?.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(view: View?) {
                switchMode(2)
            }
        })
    }

    private fun refreshModeAlpha() {
        val localMode = readerViewModel?.pageLoader?.getReaderMode() ?: -1
        // Null or -1 is treated as scroll mode 2. Mode 1 has no item here, so when the loader
        // reports 1, neither item is shown at full opacity.
        val modeValue = if (localMode != -1) localMode else 2
        findViewById<SimpleSettingItemView>(R.id.slideRightMode)?.let { view ->
            updateModeAlpha(view, 0, modeValue)
        }
        findViewById<SimpleSettingItemView>(R.id.scrollMode)?.let { view ->
            updateModeAlpha(view, 2, modeValue)
        }
    }

    private fun switchMode(mode: Int) {
        // Returns early when screenModeData has no value or the tapped mode is already current.
        val currentMode = readerViewModel?.screenModeData?.value ?: return
        if (mode == currentMode) {
            return
        }
        val activity = ActivityUtils.getActivity(this)
        // A null page loader counts as false and leads to the toast. On success both items are
        // repainted from the requested mode.
        if (readerViewModel?.pageLoader?.isModeRestricted(mode) == true) {
            readerViewModel?.screenModeData?.value = mode
            ReaderPrefs.saveScrollMode(mode)
            findViewById<SimpleSettingItemView>(R.id.slideRightMode)?.let { view ->
                updateModeAlpha(view, 0, mode)
            }
            findViewById<SimpleSettingItemView>(R.id.scrollMode)?.let { view ->
                updateModeAlpha(view, 2, mode)
            }
        } else {
            ToastUtils.showFailedToast(activity!!, R.string.read_setting_swipe_dis_support_toast)
        }
    }
}
