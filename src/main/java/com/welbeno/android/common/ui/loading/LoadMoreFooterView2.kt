/*
 * A list footer that shows one of three states: loading, network error or no more items. It does
 * this by toggling three child views and starting or stopping a loading drawable. Callers either
 * call showLoading, showNetError and showNoMore directly, or pass a LiveData to observeState,
 * which maps each emitted value onto those methods. The private state field records the last state
 * shown, so a click on the footer runs the error callback only while the error view is up.
 * setMessages supplies the texts and that callback, and setLoadingLottieDrawable can swap the
 * drawable after construction.
 */
package com.welbeno.android.common.ui.loading

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.welbeno.android.common_uicomponents.R
import kotlinx.android.synthetic.main.layout_common_loading_footer.view.*

class LoadMoreFooterView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class LoadingState {
        INIT,
        LOADING,
        NET_ERROR,
        NO_MORE
    }

    private var errorClickListener: (() -> Unit)? = null
    private var state: LoadingState = LoadingState.INIT
    // Starts as a drawable built from the "loadmore_loading.json" asset. Every show and reset
    // method starts or stops whichever drawable is current here.
    private var loadingDrawable: LoadingDrawable = LoadingDrawable(context, "loadmore_loading.json")

    init {
        View.inflate(context, R.layout.layout_common_loading_footer, this)
        val padding = context.resources.getDimensionPixelSize(R.dimen.common_loading_footer_padding_vertical)
        setPadding(0, padding, 0, padding)
        // Attached before resetState, so the stop call there acts on the drawable actually
        // displayed.
        ivLoading.setImageDrawable(loadingDrawable)
        resetState()
        // The whole footer is the click target. Clicks in any state but NET_ERROR are ignored, and
        // so are all clicks until setMessages has supplied a callback.
        setOnClickListener {
            if (state == LoadingState.NET_ERROR) {
                errorClickListener?.invoke()
            }
        }
    }

    fun setMessages(noMoreText: String, netErrorText: String, onErrorClick: () -> Unit) {
        tvNoMore.text = noMoreText
        netErrorView.text = netErrorText
        errorClickListener = onErrorClick
    }

    fun setTextTypeface(typeface: Typeface?) {
        if (typeface != null) {
            tvNoMore.typeface = typeface
            netErrorView.typeface = typeface
        }
    }

    // The new drawable is not started here; it starts on the next showLoading call.
    fun setLoadingLottieDrawable(drawable: LoadingDrawable) {
        loadingDrawable = drawable
        ivLoading.setImageDrawable(loadingDrawable)
    }

    fun observeState(stateLiveData: LiveData<LoadingState>, lifecycleOwner: LifecycleOwner) {
        // Null values are skipped. INIT changes nothing, so a footer that already showed something
        // keeps it: after NET_ERROR then INIT, the error view stays and clicks still run the
        // callback.
        stateLiveData.observe(lifecycleOwner, Observer { newState ->
            newState?.let {
                when (it) {
                    LoadingState.INIT -> {}
                    LoadingState.LOADING -> showLoading()
                    LoadingState.NET_ERROR -> showNetError()
                    LoadingState.NO_MORE -> showNoMore()
                }
            }
        })
    }

    fun showLoading() {
        state = LoadingState.LOADING
        ivLoading.visibility = View.VISIBLE
        netErrorView.visibility = View.GONE
        noMoreView.visibility = View.GONE
        // Started only after ivLoading is made visible, so the animation runs on a shown view.
        loadingDrawable.start()
    }

    fun showNetError() {
        state = LoadingState.NET_ERROR
        ivLoading.visibility = View.GONE
        netErrorView.visibility = View.VISIBLE
        noMoreView.visibility = View.GONE
        loadingDrawable.stop()
    }

    fun showNoMore() {
        state = LoadingState.NO_MORE
        ivLoading.visibility = View.GONE
        netErrorView.visibility = View.GONE
        noMoreView.visibility = View.VISIBLE
        loadingDrawable.stop()
    }

    // Called only from init; hides all three views so nothing shows until a show method runs.
    private fun resetState() {
        state = LoadingState.INIT
        ivLoading.visibility = View.GONE
        netErrorView.visibility = View.GONE
        noMoreView.visibility = View.GONE
        loadingDrawable.stop()
    }
}
