/*
 * Wraps one content view in a FrameLayout and stacks loading, error and empty overlays plus a back
 * title over it, switching the shown state through a single status field. applyBuilder must run
 * first: it supplies the content view, copies hints, colours and listeners, and inflates the
 * overlays. Before that, the overlay setters do nothing and every show method throws. The show
 * methods go through updateStatus, which toggles visibility and fills the error or empty text and
 * image. The align and layout methods move the overlays' inner views with ConstraintLayout margins
 * and vertical bias so they sit centred in the visible part of the layout.
 */
package com.welbeno.android.common.ui.loading

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.common.utility.k
import com.bytedance.common.utility.n
import com.welbeno.android.common.ui.title_back.DorteriaCommonTitle
import com.welbeno.android.common_uicomponents.R

class LoadingLayout @JvmOverloads constructor(
    context: Context
) : FrameLayout(context) {

    /**
     * Status values for updateStatus. STATUS_UNKNOWN is only the starting value and has no
     * visibility branch, so the first show call always counts as a change.
     */
    companion object {
        const val STATUS_UNKNOWN = 0
        const val STATUS_LOADING = 1
        const val STATUS_CONTENT = 2
        const val STATUS_ERROR = 3
        const val STATUS_EMPTY = 4
    }

    /**
     * Current state. updateStatus compares against it and skips all work when the requested state
     * is the same.
     */
    private var status = STATUS_UNKNOWN

    /**
     * Read at click time by the error overlay's click handler installed in initViews, so replacing
     * it later through setOnErrorClickListener takes effect without re-inflating.
     */
    private var errorClickListener: (() -> Unit)? = null

    /**
     * Read at click time by the back title handler, which returns false while this is null.
     */
    private var backClickListener: (() -> Unit)? = null

    /**
     * These overlay references stay null until initViews runs from applyBuilder. Every method that
     * touches them uses safe calls and does nothing before then.
     */
    private var loadingLayout: View? = null

    /**
     * Set by applyBuilder through setContentView. updateStatus requires it to be non-null.
     */
    private var contentView: View? = null

    private var errorLayout: View? = null

    private var emptyLayout: View? = null

    private var loadingView: View? = null

    private var errorText: TextView? = null

    private var errorImage: ImageView? = null

    private var errorImageUrl = ""

    private var emptyText: TextView? = null

    private var emptyImage: ImageView? = null

    private var backTitle: DorteriaCommonTitle? = null

    private var titleContentView: TextView? = null

    /**
     * Read each time the error state is entered, deciding whether the back title shows with the
     * error overlay. The loading, content and empty states always hide the title.
     */
    var showBackIcon = false

    /**
     * Only applied to the title inside initViews, so changing it after applyBuilder does not
     * update the shown title. The same holds for titleTypeface.
     */
    var titleContent = ""

    var titleTypeface: Typeface? = null

    /**
     * getErrorHint chooses between this and offlineErrorHint each time the error state is entered.
     * It is the empty string when the builder gave no hint.
     */
    private var onlineErrorHint = ""

    private var offlineErrorHint = ""

    private var emptyHint = ""

    /**
     * Decides whether layoutEmptyContent positions the image or the text. setEmptyImageVisible
     * keeps it in step with the image's visibility.
     */
    private var emptyImageVisible = true

    /**
     * Same role for the error overlay. It also decides whether getErrorViewHeight counts the image
     * height.
     */
    private var errorImageVisible = true

    fun getCurrentStatus(): Int {
        return status
    }

    fun isContentShown() = getCurrentStatus() == STATUS_CONTENT

    fun isLoadingShown() = getCurrentStatus() == STATUS_LOADING

    private fun getErrorHint(): String {
        // Picks the online hint when k.b(context) returns true and the offline hint otherwise. It
        // is evaluated when the error state is entered, not cached.
        return if (k.b(context)) onlineErrorHint else offlineErrorHint
    }

    fun getErrorViewHeight(): Int {
        // lineCount is 0 before the text has been laid out, so at least one line is assumed.
        var lineCount = errorText?.lineCount ?: 0
        if (lineCount <= 0) {
            lineCount = 1
        }
        // The height is the image height plus the text top margin plus one text-size dimension per
        // line. For example, image 120, margin 16, size 20 and 2 lines give 120 + 16 + 40 = 176.
        // Without the image, only the text part counts.
        return if (errorImageVisible) {
            context.resources.getDimensionPixelSize(R.dimen.common_layout_error_image_height) +
                context.resources.getDimensionPixelSize(R.dimen.common_layout_error_tv_top_margin) +
                context.resources.getDimensionPixelSize(R.dimen.common_layout_error_tv_size) * lineCount
        } else {
            context.resources.getDimensionPixelSize(R.dimen.common_layout_error_tv_size) * lineCount
        }
    }

    fun getEmptyViewHeight(): Int {
        var lineCount = emptyText?.lineCount ?: 0
        if (lineCount <= 0) {
            lineCount = 1
        }
        // Same estimate as getErrorViewHeight, except the image height and margin are always
        // included whatever emptyImageVisible says. setParentTopOffset uses half of this value to
        // centre the empty content.
        return context.resources.getDimensionPixelSize(R.dimen.common_layout_error_image_height) +
            context.resources.getDimensionPixelSize(R.dimen.common_layout_error_tv_top_margin) +
            context.resources.getDimensionPixelSize(R.dimen.common_layout_error_tv_size) * lineCount
    }

    fun applyBuilder(builder: CommonLayoutBuilder) {
        // The builder's view wins. Otherwise getType() is inflated as a layout resource, with -1
        // meaning none was given, which throws.
        val view = builder.getContentView()
            ?: if (builder.getType() == -1) {
                throw RuntimeException("CommonLayout: please specified the contentView")
            } else {
                // Inflated with this as parent only for layout params and not attached, so
                // setContentView attaches it exactly once.
                LayoutInflater.from(context).inflate(builder.getType(), this, false)
            }
        // The builder's params, or MATCH_PARENT in both directions, become this layout's own
        // params, not the content view's.
        layoutParams = builder.getLayoutParams() ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        (view.parent as? ViewGroup)?.removeView(view)
        // A view can have only one parent, so the line above detaches it first; addView throws
        // IllegalStateException otherwise. It is added at index 0 so the overlays inflated later
        // by initViews draw above it.
        setContentView(view)

        // Hints, title and listeners are copied before initViews because initViews reads
        // titleContent and titleTypeface to set up the title once.
        onlineErrorHint = builder.getNetErrorHint() ?: ""
        offlineErrorHint = builder.getNetUnavailableHint() ?: ""
        emptyHint = builder.getHint() ?: ""
        showBackIcon = builder.isShowBack()
        titleContent = builder.getTitle() ?: ""
        titleTypeface = builder.getTitleTypeface()
        setBackgroundColor(builder.getBackgroundColor())
        this.errorClickListener = builder.getErrorClickListener()
        this.backClickListener = builder.getBackClickListener()
        // Inflates the overlays. It must come before the colour and typeface calls below, which
        // write to views that exist only after this.
        initViews(context)

        // A value of -1 from the builder means no colour was given, which keeps the layout's
        // default.
        if (builder.getErrorTextColor() != -1) {
            setErrorTextColor(builder.getErrorTextColor())
        }
        if (builder.getEmptyTextColor() != -1) {
            setEmptyTextColor(builder.getEmptyTextColor())
        }
        if (builder.getErrorBackgroundColor() != -1) {
            setErrorBackgroundColor(builder.getErrorBackgroundColor())
        }
        if (builder.getEmptyBackgroundColor() != -1) {
            setEmptyBackgroundColor(builder.getEmptyBackgroundColor())
        }
        // A null typeface leaves the layout's default in place.
        builder.getErrorTypeface()?.let { setErrorTypeface(it) }
        builder.getEmptyTypeface()?.let { setEmptyTypeface(it) }
    }

    /**
     * 显示内容页
     */
    fun showContent() {
        updateStatus(STATUS_CONTENT)
    }

    /**
     * 显示错误页面
     */
    fun showError() {
        // Same as showErrorAt(false, 0): only the state switch, with no repositioning.
        showErrorCentered(false)
    }

    /**
     * 显示错误页面
     * @param postLayout 是否先按可见区域调整位置
     */
    fun showErrorCentered(postLayout: Boolean) {
        showErrorAt(postLayout, 0)
    }

    /**
     * 显示错误页面
     * @param postLayout 是否先按可见区域调整位置
     * @param topOffset 距离顶部的偏移量
     */
    fun showErrorAt(postLayout: Boolean, topOffset: Int) {
        if (postLayout) {
            // Repositions before switching state. When there is no visible height yet, the state
            // switch below happens first and the repositioning runs later from a posted retry.
            alignToVisibleRect(topOffset, false)
        }
        updateStatus(STATUS_ERROR)
    }

    /**
     * 显示错误页面
     * @param hint error页面显示文本
     * @param resId 错误图片资源
     */
    fun showErrorWithHint(hint: String, @DrawableRes resId: Int) {
        // When the state changes, updateStatus writes the default hint and image, so the custom
        // ones must come after it or they would be overwritten. An empty hint keeps the default
        // text. If the error state is already shown, updateStatus returns early and only these
        // overrides apply.
        updateStatus(STATUS_ERROR)
        if (!TextUtils.isEmpty(hint)) {
            setErrorText(hint)
        }
        errorImage?.setImageResource(resId)
    }

    /**
     * 显示加载页面
     */
    fun showLoading() {
        showLoadingCentered(false)
    }

    /**
     * 显示加载页面
     * @param postLayout 是否先按可见区域调整位置
     */
    fun showLoadingCentered(postLayout: Boolean) {
        showLoadingAt(postLayout, 0)
    }

    /**
     * 显示加载页面
     * @param postLayout 是否先按可见区域调整位置
     * @param topOffset 距离顶部的偏移量
     */
    fun showLoadingAt(postLayout: Boolean, topOffset: Int) {
        if (postLayout) {
            alignToVisibleRect(topOffset, false)
        }
        updateStatus(STATUS_LOADING)
    }

    /**
     * 显示空数据页面
     */
    fun showEmpty() {
        updateStatus(STATUS_EMPTY)
    }

    /**
     * post 后按可见区域调整位置
     * @param topOffset 距离顶部的偏移量
     */
    fun postLayoutOffset(topOffset: Int) {
        // Defers the alignment to a later turn of the UI thread's message queue, so
        // getGlobalVisibleRect and height are read after pending work such as layout.
        post {
            alignToVisibleRect(topOffset, false)
        }
    }

    /**
     * 按可见区域调整位置，可见高度为 0 时 post 后再试一次
     * @param topOffset 距离顶部的偏移量
     */
    fun alignToVisibleRect(topOffset: Int = 0, recurse: Boolean = false) {
        // Compares the globally visible height with the full height. A fully visible layout uses
        // fit=false mode, a partly visible one centres the content on the visible part, and zero
        // visible height retries.
        val visiblePos = Rect()
        this.getGlobalVisibleRect(visiblePos)
        val visibleHeight = visiblePos.bottom - visiblePos.top
        if (visibleHeight != 0) {
            if (visibleHeight == this.height) {
                // fit=false sets each inner view's top margin to twice topOffset and its vertical
                // bias to 0.5. For example, topOffset 30 gives a margin of 60.
                layoutErrorContent(topOffset, false)
                layoutLoadingView(topOffset, false)
                layoutEmptyContent(topOffset, false)
            } else {
                // topOffset is not used in this branch. The centre line is half the visible height
                // measured from this layout's top, so 800 visible pixels give 400.
                setParentTopOffset(visibleHeight / 2)
            }
        } else {
            // recurse is true only for the posted retry, so a second zero-height measurement posts
            // nothing further.
            if (!recurse) {
                this.post {
                    alignToVisibleRect(topOffset, true)
                }
            }
        }
    }

    fun setParentTopOffset(topOffset: Int) {
        val visiblePos = Rect()
        this.getGlobalVisibleRect(visiblePos)
        val visibleBottom = visiblePos.bottom
        val visibleTop = visiblePos.top
        // Each block's top is the centre line minus half its estimated height, laid out in fit
        // mode. For example, centre 400 and error height 176 put the error content at 312. When a
        // block is taller than twice the centre, the result is negative and the layout methods
        // skip it.
        layoutErrorContent(topOffset - getErrorViewHeight() / 2, true)
        layoutLoadingView(
            topOffset - context.resources.getDimensionPixelSize(R.dimen.common_layout_loading_height) / 2,
            true
        )
        layoutEmptyContent(topOffset - getEmptyViewHeight() / 2, true)
    }

    fun layoutErrorContent(topOffset: Int, fit: Boolean = true) {
        // With the image shown only the image is positioned; without it the text takes the offset.
        if (errorImageVisible) {
            layoutErrorImage(topOffset, fit)
        } else {
            layoutErrorText(topOffset, fit)
        }
    }

    fun layoutLoadingView(topOffset: Int, fit: Boolean = true) {
        // In fit mode a negative offset is ignored and the previous params are kept. In fit=false
        // mode a negative value is still applied.
        if (topOffset < 0 && fit) {
            return
        }
        val layoutParams = loadingView?.layoutParams as? ConstraintLayout.LayoutParams
        if (layoutParams != null) {
            // Fit mode keeps the offset as the margin and pins the view to the top with bias 0.
            // Otherwise the margin is doubled and the bias is 0.5.
            layoutParams.topMargin = if (fit) topOffset else topOffset.times(2)
        }

        if (layoutParams != null) {
            layoutParams.verticalBias = if (fit) 0f else 0.5f
        }

        // Reassigning the params makes the view request a new layout, so the margin and bias
        // changes take effect.
        loadingView?.layoutParams = layoutParams
    }

    fun layoutEmptyContent(topOffset: Int, fit: Boolean = true) {
        if (emptyImageVisible) {
            layoutEmptyImage(topOffset, fit)
        } else {
            layoutEmptyText(topOffset, fit)
        }
    }

    /**
     * Follows the same rules as layoutLoadingView, applied to the error image.
     */
    fun layoutErrorImage(topOffset: Int, fit: Boolean) {
        if (topOffset < 0 && fit) {
            return
        }
        val layoutParams = errorImage?.layoutParams as? ConstraintLayout.LayoutParams
        if (layoutParams != null) {
            layoutParams.topMargin = if (fit) topOffset else topOffset.times(2)
        }

        if (layoutParams != null) {
            layoutParams.verticalBias = if (fit) 0f else 0.5f
        }
        errorImage?.layoutParams = layoutParams
    }

    fun layoutErrorText(topOffset: Int, fit: Boolean = true) {
        if (topOffset < 0 && fit) {
            return
        }
        val layoutParams = errorText?.layoutParams as? ConstraintLayout.LayoutParams
        if (layoutParams != null) {
            layoutParams.topMargin = if (fit) topOffset else topOffset.times(2)
        }
        errorText?.layoutParams = layoutParams

        // The text gets the margin, but the bias is written to the error image's params.
        // setErrorImageVisible later reads that bias back to recover which mode was last used.
        val imageLayoutParams = errorImage?.layoutParams as? ConstraintLayout.LayoutParams
        if (imageLayoutParams != null) {
            imageLayoutParams.verticalBias = if (fit) 0f else 0.5f
        }
        errorImage?.layoutParams = imageLayoutParams
    }

    fun layoutEmptyImage(topOffset: Int, fit: Boolean) {
        if (topOffset < 0 && fit) {
            return
        }
        val layoutParams = emptyImage?.layoutParams as? ConstraintLayout.LayoutParams
        if (layoutParams != null) {
            layoutParams.topMargin = if (fit) topOffset else topOffset.times(2)
        }

        if (layoutParams != null) {
            layoutParams.verticalBias = if (fit) 0f else 0.5f
        }
        emptyImage?.layoutParams = layoutParams
    }

    fun layoutEmptyText(topOffset: Int, fit: Boolean) {
        if (topOffset < 0 && fit) {
            return
        }
        val layoutParams = emptyText?.layoutParams as? ConstraintLayout.LayoutParams
        if (layoutParams != null) {
            layoutParams.topMargin = if (fit) topOffset else topOffset.times(2)
        }
        emptyText?.layoutParams = layoutParams

        // As in layoutErrorText, the bias is recorded on the empty image even though only the text
        // is positioned.
        val layoutParamsImage = emptyImage?.layoutParams as? ConstraintLayout.LayoutParams
        if (layoutParamsImage != null) {
            layoutParamsImage.verticalBias = if (fit) 0f else 0.5f
        }
        emptyImage?.layoutParams = layoutParamsImage
    }

    fun setEmptyImageVisible(visible: Boolean) {
        emptyImageVisible = visible
        emptyImage?.visibility = if (visible) View.VISIBLE else View.GONE
        val layoutParams = emptyImage?.layoutParams as? ConstraintLayout.LayoutParams
        // The image's bias serves as the stored mode, with 0 meaning fit was last used. When the
        // params are not ConstraintLayout params, the comparison is false and fit=false is used.
        val fit = layoutParams?.verticalBias == 0f
        if (!visible) {
            // Hiding the image moves the text to offset 0 in the current mode.
            layoutEmptyContent(0, fit)
        } else {
            (emptyText?.layoutParams as? ConstraintLayout.LayoutParams)?.run {
                // Showing the image reuses the text's current top margin as its offset. In fit
                // mode, a text margin of 120 puts the image at 120.
                layoutEmptyContent(topMargin, fit)
            }
        }
    }

    /**
     * Same as setEmptyImageVisible for the error overlay, which also changes what
     * getErrorViewHeight counts.
     */
    fun setErrorImageVisible(visible: Boolean) {
        errorImageVisible = visible
        errorImage?.visibility = if (visible) View.VISIBLE else View.GONE
        val layoutParams = errorImage?.layoutParams as? ConstraintLayout.LayoutParams
        val fit = layoutParams?.verticalBias == 0f
        if (!visible) {
            layoutErrorContent(0, fit)
        } else {
            (errorText?.layoutParams as? ConstraintLayout.LayoutParams)?.run {
                layoutErrorContent(topMargin, fit)
            }
        }
    }

    fun setErrorImage(@DrawableRes resId: Int) {
        errorImage?.setImageResource(resId)
    }

    fun setErrorImageUrl(url: String) {
        errorImageUrl = url
    }

    /**
     * Null removes the action. The error overlay keeps its click listener but does nothing when
     * clicked.
     */
    fun setOnErrorClickListener(click: (() -> Unit)?) {
        errorClickListener = click
    }

    fun setBgColorId(resId: Int) {
        // resId names a colour resource. It is resolved against this view's resources and drawn
        // behind all children.
        setBackgroundColor(this.resources.getColor(resId))
    }

    fun setLoadingMarginBottom(bottom: Int) {
        // Acts on the loading overlay's container, not on loadingView itself.
        val params = loadingLayout?.layoutParams as? MarginLayoutParams
        params?.bottomMargin = bottom
        loadingLayout?.layoutParams = params
    }

    fun setLoadingMargins(left: Int?, top: Int?, right: Int?, bottom: Int?) {
        // A null argument leaves that side's margin unchanged. The same convention holds for the
        // other Margins setters.
        val params = loadingLayout?.layoutParams as? MarginLayoutParams
        if (left != null && params != null) {
            params.leftMargin = left
        }
        if (right != null && params != null) {
            params.rightMargin = right
        }
        if (top != null && params != null) {
            params.topMargin = top
        }
        if (bottom != null && params != null) {
            params.bottomMargin = bottom
        }
        loadingLayout?.layoutParams = params
    }

    fun setLoadingMarginHorizontal(margin: Int) {
        val params = loadingLayout?.layoutParams as? MarginLayoutParams
        params?.leftMargin = margin
        params?.rightMargin = margin
        loadingLayout?.layoutParams = params
    }

    /**
     * Only has an effect when loadingView is a DragonLoadingFrameLayout.
     */
    fun setLoadingImageSize(size: Int) {
        (loadingView as? DragonLoadingFrameLayout)?.setImageSize(size)
    }

    fun setErrorMargins(left: Int?, top: Int?, right: Int?, bottom: Int?) {
        // Sets margins of the whole error overlay, while setErrorTextMargins below targets only
        // the error text.
        val params = errorLayout?.layoutParams as? MarginLayoutParams
        if (left != null && params != null) {
            params.leftMargin = left
        }
        if (right != null && params != null) {
            params.rightMargin = right
        }
        if (top != null && params != null) {
            params.topMargin = top
        }
        if (bottom != null && params != null) {
            params.bottomMargin = bottom
        }
        errorLayout?.layoutParams = params
    }

    fun setErrorTextMargins(left: Int?, top: Int?, right: Int?, bottom: Int?) {
        val params = errorText?.layoutParams as? MarginLayoutParams
        if (left != null && params != null) {
            params.leftMargin = left
        }
        if (right != null && params != null) {
            params.rightMargin = right
        }
        if (top != null && params != null) {
            params.topMargin = top
        }
        if (bottom != null && params != null) {
            params.bottomMargin = bottom
        }
        errorText?.layoutParams = params
    }

    /**
     * Changes the error text's left and right margins to the same value.
     */
    fun setErrorMarginHorizontal(margin: Int) {
        val params = errorText?.layoutParams as? MarginLayoutParams
        params?.leftMargin = margin
        params?.rightMargin = margin
        errorText?.layoutParams = params
    }

    fun setErrorTypeface(typeface: Typeface?) {
        errorText?.typeface = typeface
    }

    /**
     * The default hint replaces this text the next time updateStatus enters the error state.
     */
    fun setErrorText(text: String?) {
        errorText?.text = text
    }

    fun setErrorTextColor(@ColorInt color: Int) {
        errorText?.setTextColor(color)
    }

    fun setErrorBackgroundColor(@ColorInt color: Int) {
        errorLayout?.setBackgroundColor(color)
    }

    fun setEmptyTextMargins(left: Int?, top: Int?, right: Int?, bottom: Int?) {
        val params = emptyText?.layoutParams as? MarginLayoutParams
        if (left != null && params != null) {
            params.leftMargin = left
        }
        if (right != null && params != null) {
            params.rightMargin = right
        }
        if (top != null && params != null) {
            params.topMargin = top
        }
        if (bottom != null && params != null) {
            params.bottomMargin = bottom
        }
        emptyText?.layoutParams = params
    }

    fun setEmptyMarginHorizontal(margin: Int) {
        val params = emptyText?.layoutParams as? MarginLayoutParams
        params?.leftMargin = margin
        params?.rightMargin = margin
        emptyText?.layoutParams = params
    }

    fun setEmptyTypeface(typeface: Typeface?) {
        emptyText?.typeface = typeface
    }

    fun setEmptyTextColor(@ColorInt color: Int) {
        emptyText?.setTextColor(color)
    }

    /**
     * emptyHint replaces this text the next time updateStatus enters the empty state.
     */
    fun setEmptyText(text: String?) {
        emptyText?.text = text
    }

    fun setEmptyBackgroundColor(@ColorInt color: Int) {
        emptyLayout?.setBackgroundColor(color)
    }

    fun setOnBackClickListener(backClick: (() -> Unit)?) {
        backClickListener = backClick
    }

    private fun updateStatus(status: Int) {
        // Throws IllegalStateException when applyBuilder has not yet supplied a content view, even
        // if the status is unchanged.
        val contentView = checkNotNull(contentView)
        // Because of this early return, calling a show method twice does not refresh the hint text
        // or image.
        if (this.status == status) {
            return
        }
        this.status = status
        when (status) {
            STATUS_LOADING -> {
                loadingLayout?.visibility = View.VISIBLE
                contentView.visibility = View.GONE
                errorLayout?.visibility = View.GONE
                emptyLayout?.visibility = View.GONE
                backTitle?.visibility = View.GONE
            }
            STATUS_CONTENT -> {
                loadingLayout?.visibility = View.GONE
                contentView.visibility = View.VISIBLE
                errorLayout?.visibility = View.GONE
                emptyLayout?.visibility = View.GONE
                backTitle?.visibility = View.GONE
            }
            STATUS_ERROR -> {
                loadingLayout?.visibility = View.GONE
                contentView.visibility = View.GONE
                errorLayout?.visibility = View.VISIBLE
                emptyLayout?.visibility = View.GONE
                // The hint and the default image are written on every entry to the error state,
                // replacing earlier setErrorText or setErrorImage values.
                errorText?.text = getErrorHint()
                if (showBackIcon) {
                    backTitle?.visibility = View.VISIBLE
                } else {
                    backTitle?.visibility = View.GONE
                }
                errorImage?.setImageResource(R.drawable.common_image_neterror)
            }
            STATUS_EMPTY -> {
                loadingLayout?.visibility = View.GONE
                contentView.visibility = View.GONE
                errorLayout?.visibility = View.GONE
                emptyLayout?.visibility = View.VISIBLE
                backTitle?.visibility = View.GONE
                // The empty hint and the default image are likewise rewritten on every entry to
                // the empty state.
                emptyText?.text = emptyHint
                emptyImage?.setImageResource(R.drawable.common_image_empty)
            }
        }
    }

    private fun setContentView(view: View) {
        contentView = view
        addView(view, 0)
    }

    private fun initViews(context: Context) {
        // Inflates layout_common straight into this FrameLayout, after the content view, so its
        // overlays draw above it. Any id below that is missing from that layout leaves its field
        // null.
        LayoutInflater.from(context).inflate(R.layout.layout_common, this)
        loadingLayout = findViewById(R.id.loading)
        errorLayout = findViewById(R.id.error)
        loadingView = findViewById(R.id.loading_view)
        errorText = findViewById(R.id.error_text)
        errorImage = findViewById(R.id.error_image)
        emptyLayout = findViewById(R.id.empty)
        emptyText = findViewById(R.id.empty_text)
        emptyImage = findViewById(R.id.empty_image)
        backTitle = findViewById(R.id.commonBackTitle)
        titleContentView = findViewById(R.id.commonTitleContent)
        // Returns true only when a listener exists and has been invoked, and false otherwise.
        backTitle?.onBackClickListener = backTitleClick@{
            if (backClickListener != null) {
                backClickListener?.invoke()
                return@backTitleClick true
            }
            return@backTitleClick false
        }
        errorLayout?.setOnClickListener {
            errorClickListener?.invoke()
        }
        // 返回标题栏下移状态栏的高度
        val params = backTitle?.layoutParams as? LayoutParams
        if (params != null) {
            // Adds n.e(context) to the margin already set in the layout, so the final offset is
            // the sum of both.
            params.topMargin = n.e(context) + params.topMargin
        }
        backTitle?.layoutParams = params
        // Uses titleContent and titleTypeface as they are at this moment.
        backTitle?.setTitle(titleContent, typeface = titleTypeface)
    }

    /**
     * This getter and the ones below return null until applyBuilder has run initViews.
     */
    fun getErrorLayout(): View? {
        return errorLayout
    }

    fun getErrorTv(): TextView? {
        return errorText
    }

    fun getEmptyTv(): TextView? {
        return emptyText
    }

    fun getLoadingView(): View? {
        return loadingView
    }

    interface RetryListener {
        fun onRetry()
    }

    interface BackListener {
        fun onBack()
    }
}
