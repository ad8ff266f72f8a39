/*
 * Header view for the bookshelf: it inflates the title layout, builds a two-title tab strip bound
 * to a ViewPager2, and turns edit and cancel taps into BookshelfMode values on the view model's
 * shelfMode. enterManageMode and exitManageMode animate between the normal header and the manage
 * header. During those animations the view model's selectMode flag is held true, and both click
 * handlers return early while it is set. bindViewModel has to run first, because until then
 * viewModel is null and every ?. call on it does nothing.
 */
package com.welbeno.android.business.bookshelf.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.common.utility.DisplayUtils
import com.welbeno.android.business.bookshelf.component.AbsShelfChannelFragment
import com.welbeno.android.business.bookshelf.component.ShelfViewModel
import com.welbeno.android.business.bookshelf.mode.BookshelfMode
import com.welbeno.android.business.bookshelf.tracking.BookshelfTracker
import com.welbeno.android.business_bookshelf_shelf_impl.R
import com.welbeno.android.common.extensions.getAlphaAnimation
import com.welbeno.android.common.extensions.easeInterpolator
import com.welbeno.android.common.extensions.getTranslationAnimation
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.common.ui.textview.setSansExtraBoldText
import com.welbeno.android.common.ui.textview.setSansSemiBoldText
import com.dorteria.android.common.view.SelectionCallback
import kotlinx.android.synthetic.main.shelf_title_normal.view.*

class BookShelfTitleView : LinearLayout {

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, def: Int = 0) : super(context, attributeSet, def) {
        orientation = VERTICAL
        inflate(context, R.layout.shelf_title_normal, this)
        // consumes clicks on the title area
        setOnClickListener { }
        // Status bar height plus 6dp, in px, which is the distance the manage header slides; for
        // example, a 72px status bar at density 3 gives 72 + 18 = 90.
        pixelTop = DisplayUtils.getStatusBarHeight(context).toFloat() + DisplayUtils.dipToPx(context, 6f)
    }

    // Last count given to updateSelectCount; nothing in this class reads it back.
    var selectCount: Int = 0
    private var viewModel: ShelfViewModel? = null
    val pixelTop: Float

    var associateFragment: AbsShelfChannelFragment? = null

    // The drawables are mutated so that changes to one tab's LayerDrawable do not reach other
    // users of the same resource. The titles must be set before setViewPager so that the strip has
    // labels for the pages.
    private fun setupTabs(pager: ViewPager2) {
        slidingTabLayout.setTabTypefaces(TypefaceManager.getExtraBoldTypeface(), TypefaceManager.getExtraBoldTypeface())
        val drawables = hashMapOf(
            0 to resources.getDrawable(R.drawable.first_tab).mutate() as LayerDrawable,
            1 to resources.getDrawable(R.drawable.second_tab).mutate() as LayerDrawable,
            2 to resources.getDrawable(R.drawable.third_tab).mutate() as LayerDrawable
        )
        slidingTabLayout.setTabDrawable(drawables)
        val titles = arrayListOf<String>()
        titles.add(context.resources.getString(com.welbeno.android.business_bookshelf_shelf_impl.R.string.library_tab_subscribed))
        titles.add(context.resources.getString(com.welbeno.android.business_bookshelf_shelf_impl.R.string.library_tab_history))
        slidingTabLayout.titles = titles
        slidingTabLayout.setViewPager(pager)
    }

    // Wires the tabs, the click handlers and the fonts, keeps the view model, and starts with the
    // manage header hidden but still taking up layout space.
    fun bindViewModel(viewModel: ShelfViewModel?, viewPager2: ViewPager2, clickListener: SelectionCallback) {
        slidingTabLayout.clickInterceptor = clickListener
        setupTabs(viewPager2)
        // Empty listener, so taps on the manage header are consumed and do not reach views beneath
        // it.
        manageView.setOnClickListener { }
        selectCountView.setSansExtraBoldText()
        btnCancel.setSansSemiBoldText()
        this.viewModel = viewModel
        manageView.visibility = View.INVISIBLE
        btnEdit.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(view: View) {
                // Edit is ignored when the fragment reports no content, and also while a manage
                // animation has selectMode set.
                if (associateFragment?.hasContent()?.not() == true) {
                    return
                }
                if (viewModel?.selectMode == true) {
                    return
                }
                // The mode change is deferred through the fragment's runWhenReady, and it is
                // tagged with the edit-button value so the entry source can be tracked.
                associateFragment?.runWhenReady {
                    viewModel?.enterEditType = BookshelfTracker.editButtonValue
                    viewModel?.shelfMode?.setValue(BookshelfMode.Edit)
                }
            }
        })
        btnCancel.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(view: View) {
                if (viewModel?.selectMode == true) {
                    return
                }
                viewModel?.shelfMode?.setValue(BookshelfMode.Normal)
            }
        })
    }

    // selectMode is set before the animations start and cleared in onAnimationEnd, so edit and
    // cancel taps stay blocked for the whole 300 ms. The header text is reset to the plain
    // organize title, the same text updateSelectCount shows for a count of zero.
    fun enterManageMode() {
        viewModel?.selectMode = true
        selectCountView.text = getResources().getString(com.welbeno.android.business_bookshelf_shelf_impl.R.string.library_organize_title_text)
        val alphaAnimator1 = normalView.getAlphaAnimation(300, true, interpolator = easeInterpolator)
        val alphaAnimator2 = manageView.getTranslationAnimation(300, 0f, -pixelTop, false, interpolator = easeInterpolator)
        val animatorSet = AnimatorSet()
        animatorSet.interpolator = easeInterpolator
        animatorSet.duration = 300L
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            // The flag is cleared only when the set finishes; a cancelled set still reaches
            // onAnimationEnd.
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                manageView.visibility = View.INVISIBLE
                viewModel?.selectMode = false
            }
        })
        animatorSet.playTogether(alphaAnimator1, alphaAnimator2)
        animatorSet.start()
    }

    // Mirrors enterManageMode: manageView slides from -pixelTop back to 0. Here the listener makes
    // the header visible and clears selectMode when the set starts, not when it ends.
    fun exitManageMode() {
        viewModel?.selectMode = true
        val alphaAnimator1 = normalView.getAlphaAnimation(300, false, interpolator = easeInterpolator)
        val alphaAnimator2 = manageView.getTranslationAnimation(300, -pixelTop, 0f, false, interpolator = easeInterpolator)
        val animatorSet = AnimatorSet()
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                manageView.visibility = View.VISIBLE
                viewModel?.selectMode = false
            }
        })
        animatorSet.duration = 300L
        animatorSet.interpolator = easeInterpolator
        animatorSet.playTogether(alphaAnimator1, alphaAnimator2)
        animatorSet.start()
    }

    fun setEditButtonVisible(isVisible: Boolean) {
        if (isVisible) {
            btnEdit.visibility = View.VISIBLE
        } else {
            btnEdit.visibility = View.GONE
        }
    }

    // A positive count picks the plural form for that count and fills in the number, so 3 gives
    // the "3 selected" style form. Zero or a negative count falls back to the plain organize
    // title.
    fun updateSelectCount(count: Int) {
        selectCount = count
        if (count > 0) {
            val format = getResources().getQuantityString(com.welbeno.android.business_bookshelf_shelf_impl.R.plurals.library_organize_select_title_text, count).toString()
            selectCountView.text = String.format(format, count)
        } else {
            selectCountView.text = getResources().getString(com.welbeno.android.business_bookshelf_shelf_impl.R.string.library_organize_title_text)
        }
    }
}
