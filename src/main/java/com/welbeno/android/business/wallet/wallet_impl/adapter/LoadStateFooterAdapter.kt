/*
 * Paging footer that shows a LoadMoreFooterView in the loading, error or content state to match
 * the list's LoadState. onCreateViewHolder sets the footer's hint texts and font, tightens its
 * spacing with negative margins, and routes error taps to retryListener. The listener is read at
 * tap time, so it can be assigned after footers exist. onBindViewHolder only switches the view's
 * display state.
 */
package com.welbeno.android.business.wallet.wallet_impl.adapter

import android.view.View
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business_wallet_wallet_impl.R
import com.welbeno.android.common.app.BaseApplication
import com.welbeno.android.common.ui.loading.LoadMoreFooterView
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.dorteria.android.common.view.NetworkErrorMessages

class LoadStateFooterAdapter : LoadStateAdapter<RecyclerView.ViewHolder>() {

    var retryListener: LoadMoreFooterView.OnErrorClickListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState
    ): RecyclerView.ViewHolder {
        val footerView = LoadMoreFooterView(parent.context).apply {
            netErrorHint = parent.context.resources.getString(R.string.P_netwrong)
            netUnavailableHint = NetworkErrorMessages.getDisconnectionMessage(parent.context)
            errorTv?.typeface = TypefaceManager.getSemiBoldTypeface()
            //修改了底部间距
            (layoutParams as? ViewGroup.MarginLayoutParams)?.also {
                // Dips are converted to pixels and truncated toward zero. At density 2.0, -8 gives
                // -15.5, which becomes -15, and -16 gives -31.5, which becomes -31. These margins
                // change only if the view already carries MarginLayoutParams.
                it.topMargin = (-8 * BaseApplication.getInstance().resources.displayMetrics.density + 0.5f).toInt()
                it.bottomMargin = (-16 * BaseApplication.getInstance().resources.displayMetrics.density + 0.5f).toInt()
            }
            setOnErrorClickListener(object : LoadMoreFooterView.OnErrorClickListener {
                override fun onErrorClick() {
                    retryListener?.onErrorClick()
                }
            })

        }
        // The same view is passed twice, once as the holder's itemView and once as footerView.
        return FooterViewHolder(footerView, footerView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, loadState: LoadState) {
        // The cast relies on every holder coming from onCreateViewHolder. Error maps to the error
        // display, Loading to the loading display, and NotLoading to content.
        with(holder.itemView as LoadMoreFooterView) {
            when (loadState) {
                is LoadState.Error -> showError()
                is LoadState.Loading -> showLoading()
                else -> showContent()
            }
        }
    }

    class FooterViewHolder(val footerView: LoadMoreFooterView, view: View) :
        RecyclerView.ViewHolder(view)
}
