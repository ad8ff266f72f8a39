/*
 * Remove bar for the shelf's manage mode. updateState enables or disables it and switches its look
 * from the selection count. showProgress and hideProgress swap the icon for a progress indicator
 * while a removal runs. expand and collapse fade the whole view while sliding the button between
 * an offset of expandedWidth and a centring offset. showFlag comes from ShowFlagController.
 */
package com.welbeno.android.business.bookshelf.view

import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import com.bytedance.common.utility.DisplayUtils
import com.welbeno.android.business.homepage.service.ShowFlagController
import com.welbeno.android.business_bookshelf_shelf_impl.R
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.extensions.getAlphaAnimation
import com.welbeno.android.common.extensions.easeInterpolator
import com.welbeno.android.common.extensions.getTranslationAnimation
import com.welbeno.android.common.ui.textview.setSansSemiBoldText
import kotlinx.android.synthetic.main.shelf_remove_layout.view.*

class ShelfRemoveView : RelativeLayout, ShowFlagController {
    // Both widths are in px. With AppBrand.isReadamo() the collapsed width is 48dp, otherwise 40dp.
    private val expandedWidth: Float
    private val collapsedWidth: Float

    override var showFlag: Int = 0

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : super(context, attributeSet, defStyle) {
        inflate(context, R.layout.shelf_remove_layout, this)
        shelfRemoveHint.setSansSemiBoldText()
        addShowFlag(0)
        addShowFlag(0)
        addShowFlag(1)
        expandedWidth = DisplayUtils.dipToPx(context, 64f)
        collapsedWidth = DisplayUtils.dipToPx(context, if (AppBrand.isReadamo()) 48f else 40f)
        showFlag = 1
    }

    // A count above zero enables the view and shows the full-alpha icon, the normal text colour
    // and the active background. Zero or fewer disables it, dims the icon to alpha 61 and uses the
    // "none" drawables and colour.
    fun updateState(count: Int) {
        if (count > 0) {
            isEnabled = true
            shelfRemoveImage.imageAlpha = 255
            shelfRemoveImage.setImageResource(R.drawable.shelf_remove)
            shelfRemoveHint.setTextColor(context.resources.getColor(R.color.color_T3))
            shelfRemoveButton.background = ResourcesCompat.getDrawable(resources, R.drawable.shelf_remove_bg_nonone, null)
        } else {
            isEnabled = false
            shelfRemoveImage.imageAlpha = 61
            shelfRemoveImage.setImageResource(R.drawable.shelf_remove_none)
            shelfRemoveHint.setTextColor(context.resources.getColor(R.color.black_24))
            shelfRemoveButton.background = ResourcesCompat.getDrawable(resources, R.drawable.shelf_remove_bg_none, null)
        }
    }

    // Shows the progress indicator in place of the icon; call hideProgress to restore the icon.
    fun showProgress() {
        removeProgress.visibility = View.VISIBLE
        shelfRemoveImage.visibility = View.GONE
    }

    fun hideProgress() {
        removeProgress.visibility = View.GONE
        shelfRemoveImage.visibility = View.VISIBLE
    }

    // The button slides from expandedWidth to half the width difference. For example, with 64dp
    // and 40dp it moves from 64dp to (64 − 40) / 2 = 12dp, and for Readamo it stops at (64 − 48) /
    // 2 = 8dp.
    fun expand() {
        val alphaAnimator = getAlphaAnimation(300, true, interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f))
        val moveAnimator = shelfRemoveButton.getTranslationAnimation(300, expandedWidth, (expandedWidth - collapsedWidth) / 2, false)
        val animatorSet = AnimatorSet()
        // AnimatorSet.setDuration applies to every child, so expand runs in 250 ms even though
        // each child was built with 300.
        animatorSet.setDuration(250L)
        animatorSet.setInterpolator(easeInterpolator)
        animatorSet.playTogether(alphaAnimator, moveAnimator)
        animatorSet.start()
    }

    fun collapse() {
        val alphaAnimator = getAlphaAnimation(300, false, interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f))
        // The reverse path, from the centring offset back out to expandedWidth, while the view
        // fades out over the set's 300 ms.
        val moveAnimator = shelfRemoveButton.getTranslationAnimation(300, ((expandedWidth - collapsedWidth) / 2), expandedWidth, false)
        val animatorSet = AnimatorSet()
        animatorSet.setDuration(300L)
        animatorSet.setInterpolator(easeInterpolator)
        animatorSet.playTogether(alphaAnimator, moveAnimator)
        animatorSet.start()
    }
}
