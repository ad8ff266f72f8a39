/*
 * Shows a full-screen notice when the trial item cannot be displayed. Binding sizes the view to
 * the screen and picks volume or chapter wording from the item's sub-genre. It then waits for the
 * next pre-draw pass to center the message vertically within the area actually visible on screen.
 */
package com.welbeno.android.business.trialread.page

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.common.utility.DisplayUtils
import com.welbeno.android.business.trialread.reader.TrialReadViewModel
import com.welbeno.android.business_trialread_trialread_impl.R
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.utils.ui.ActivityUtils
import com.welbeno.android.model.ItemSubGenreType
import com.belnevio.comic.lib.model.PageData
import com.belnevio.comic.lib.recycler.ComicViewHolder

class InvalidViewHolder(
    private val viewModel: TrialReadViewModel,
    itemView: View
) : ComicViewHolder(itemView) {

    private val invalidView: View = itemView.findViewById(R.id.invalidView)
    private val errorText: TextView = itemView.findViewById(R.id.error_text)

    override fun bindPage(pageData: PageData) {
        if (pageData !is InvalidPageData) {
            return
        }

        //设置异常页面初始大小
        val activity = ActivityUtils.getActivity(itemView)
        val layoutParams = invalidView.layoutParams
        layoutParams.width = DisplayUtils.getScreenWidth(itemView.context)
        // Prefers the window's decor view height; without an activity, it falls back to screen
        // height plus status bar height.
        layoutParams.height =
            activity?.window?.decorView?.height ?: (DisplayUtils.getScreenHeight(itemView.context) + DisplayUtils.getStatusBarHeight(itemView.context))
        val trialReadData = viewModel.trialReadData
        val trialReadInfo = trialReadData?.itemContent?.itemInfo
        // Missing item info counts as not a volume, so the chapter message is shown.
        val isVolume = trialReadInfo?.subGenre == ItemSubGenreType.VolumeItem

        errorText.text = if (isVolume) {
            itemView.resources.getString(R.string.vol_unavailable_text)
        } else {
            itemView.resources.getString(R.string.chapter_unavailable_text)
        }
        // Centering needs laid-out bounds, so it runs on the first pre-draw; the listener removes
        // itself so it fires once per bind.
        itemView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                itemView.viewTreeObserver.removeOnPreDrawListener(this)
                centerErrorText()
                return true
            }
        })
    }

    private fun centerErrorText() {
        val rect = Rect()
        itemView.getGlobalVisibleRect(rect)
        // A zero-height visible rect means the view is off screen or not yet laid out, so the
        // margin is left unchanged.
        if ((rect.bottom - rect.top) == 0) {
            return
        }
        val measuredHeight = (rect.bottom - rect.top)
        val deviceDensity = BaseApplication2.inst.resources.displayMetrics.density
        val errorTextHeight = (14 * deviceDensity + 0.5f).toInt()
        // Centers a 14dp line by hand: at density 3, a visible height of 1800 gives a text height
        // of 42 and a top margin of (1800 - 42) / 2 = 879.
        val topMargin = (measuredHeight - errorTextHeight) / 2

        // Replaces centering in parent with horizontal centering plus the computed top margin;
        // text without RelativeLayout params is left as it is.
        val params = errorText.layoutParams as? RelativeLayout.LayoutParams
        params?.let {
            it.topMargin = topMargin
            it.addRule(RelativeLayout.CENTER_HORIZONTAL)
            it.removeRule(RelativeLayout.CENTER_IN_PARENT)
            errorText.layoutParams = it
        }
    }
}
