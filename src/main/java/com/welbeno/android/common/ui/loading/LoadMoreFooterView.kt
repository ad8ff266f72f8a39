/*
 * Footer that switches between three child views from layout_loadmore_footer (loading, error and
 * content) so that exactly one is visible after each state change. showLoading, showContent and
 * showError map to status codes 1, 2 and 3. The footer starts at IDLE (0), keeping the inflated
 * layout's own visibilities until the first call. Entering the error state fills errorTv with one
 * of two hint strings chosen by k.b(context), and a tap on the error panel is forwarded to the
 * registered OnErrorClickListener.
 */
package com.welbeno.android.common.ui.loading

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.bytedance.common.utility.k
import com.welbeno.android.common_uicomponents.R

class LoadMoreFooterView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null
) : FrameLayout(context, set) {
    var netErrorHint = ""
    var netUnavailableHint = ""
    var currentStatus = IDLE
        private set
    private var onErrorClickListener: OnErrorClickListener? = null
    private val loadingStateView: View
    private val errorStateView: View
    private val contentStateView: View
    val loadingView: LoadMoreLoadingFrameLayout?
    val errorTv: TextView?

    init {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height fitted to the
        // content.
        layoutParams = ViewGroup.MarginLayoutParams(-1, -2)
        LayoutInflater.from(context).inflate(R.layout.layout_loadmore_footer, this)
        // These three are stored as non-null views, so each must exist in the layout or
        // construction fails; loadingView and errorTv may be absent.
        loadingStateView = findViewById(R.id.loading)
        errorStateView = findViewById(R.id.error)
        contentStateView = findViewById(R.id.content_layout)
        loadingView = findViewById(R.id.loading_view)
        errorTv = findViewById(R.id.error_text)
        val dimensionPixelSize =
            resources.getDimensionPixelSize(R.dimen.loadmore_footer_loading_size)
        loadingView?.setImageSize(dimensionPixelSize)
        errorStateView.setOnClickListener {
            if (onErrorClickListener != null) {
                onErrorClickListener?.onErrorClick()
            }
        }
    }

    fun showContent() {
        setStatus(2)
    }

    fun showError() {
        setStatus(3)
    }

    fun showLoading() {
        setStatus(1)
    }

    private fun setStatus(status: Int) {
        // Repeating the current status does nothing; for example, showError while already in error
        // keeps the old text even if the hints have changed.
        if (currentStatus != status) {
            currentStatus = status
            when (status) {
                1 -> {
                    loadingStateView.visibility = View.VISIBLE
                    errorStateView.visibility = View.GONE
                    contentStateView.visibility = View.GONE
                }
                2 -> {
                    loadingStateView.visibility = View.GONE
                    errorStateView.visibility = View.GONE
                    contentStateView.visibility = View.VISIBLE
                }
                3 -> {
                    loadingStateView.visibility = View.GONE
                    errorStateView.visibility = View.VISIBLE
                    contentStateView.visibility = View.GONE
                    // The hint is picked at the moment the footer enters the error state.
                    errorTv?.text = getErrorHint()
                }
            }
        }
    }

    private fun getErrorHint(): String {
        // When k.b(context) returns true netErrorHint is shown, otherwise netUnavailableHint.
        return if (k.b(context)) {
            netErrorHint
        } else {
            netUnavailableHint
        }
    }

    fun setOnErrorClickListener(listener: OnErrorClickListener?) {
        onErrorClickListener = listener
    }

    /**
     * Sets the text directly; the next transition into the error state replaces it with a hint
     * again.
     */
    fun setErrorText(sequence: CharSequence?) {
        errorTv?.text = sequence
    }

    interface OnErrorClickListener {
        fun onErrorClick()
    }

    companion object {
        private const val IDLE = 0
    }
}
