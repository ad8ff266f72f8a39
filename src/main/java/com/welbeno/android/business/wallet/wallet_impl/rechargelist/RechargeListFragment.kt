/*
 * Shows the user's recharge history as a paged list inside a loading and error overlay.
 * shouldLoadData wraps the RecyclerView in a LoadingLayout and hooks up the load-state listener;
 * setupRecyclerView then attaches the adapter with a load-state footer and subscribes a Pager over
 * TransactionDataSource. The load-state listener switches the overlay between loading, error,
 * empty and content. A pay-result callback and a visibility listener are registered in onCreate
 * and removed in onDestroy, and both trigger refreshes. topOffset from onOffsetChanged and the
 * root view's height together set the overlay's vertical position.
 */
package com.welbeno.android.business.wallet.wallet_impl.rechargelist

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.rxjava2.observable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.LoginService
import com.welbeno.android.business.wallet.wallet_impl.adapter.LoadStateFooterAdapter
import com.welbeno.android.business.wallet.wallet_impl.wallet_page.OffsetListener
import com.welbeno.android.business_wallet_wallet_impl.R
import com.welbeno.android.callback.VisibilityListener
import com.welbeno.android.common.app.BaseApplication
import com.welbeno.android.common.app.BaseFragment
import com.welbeno.android.common.ui.loading.CommonLayoutBuilder
import com.welbeno.android.common.ui.loading.LoadingLayout
import com.welbeno.android.common.ui.loading.LoadMoreFooterView
import com.welbeno.android.model.OrderStatus
import com.welbeno.android.tech.pay_api.RechargeManager
import com.welbeno.android.tech.pay_api.PayResultAdapter
import com.dorteria.android.common.view.NetworkErrorMessages
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_recharge_list.*
import my.maya.android.sdk.service_seek.ServiceLocator

class RechargeListFragment : BaseFragment(), OffsetListener, VisibilityListener {
    /**
     * Stays null when the RecyclerView has no ViewGroup parent or no activity is attached, so
     * every use of it is null-safe.
     */
    private var loadingView: LoadingLayout? = null
    private var concatAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    /**
     * Set true only after a refresh error and cleared by Loading or NotLoading. The overlay's
     * click handler retries only while it is true.
     */
    private var isLoading = false
    private var topOffset = 0
    private val rechargeAdapter = RechargeListAdapter()
    private var pagingDisposable: Disposable? = null

    /**
     * Drives the overlay from the refresh state only; append states are shown by the footer
     * adapter.
     */
    private val loadStateListener: (CombinedLoadStates) -> Unit = { loadStates ->
        when (loadStates.refresh) {
            is LoadState.Error -> {
                isLoading = true
                loadingView?.showError()
            }
            is LoadState.Loading -> {
                isLoading = false
                loadingView?.showLoading()
            }
            else -> {
                isLoading = false
                // itemCount is checked after the refresh finishes, so an empty first page shows
                // the empty text instead of a blank list.
                if (rechargeAdapter.itemCount > 0) {
                    loadingView?.showContent()
                } else {
                    // Nothing loaded: reuse the error view as an empty-state message
                    loadingView?.showError()
                    loadingView?.setErrorImageVisible(false)
                    loadingView?.setErrorText(resources.getString(R.string.record_empty_text))
                }
            }
        }
        updateLoadingOffset()
    }

    private val payListener = object : PayResultAdapter() {
        override fun onOrderStatusFull(
            code: Int,
            message: String?,
            channelOrderId: String,
            extra: String?,
            orderStatus: Int?,
            elapsed: Long
        ) {
            super.onOrderStatusFull(code, message, channelOrderId, extra, orderStatus, 0L)
            // Reload the list once a recharge order has succeeded
            if (orderStatus == OrderStatus.Success.value) {
                // Posting to the RecyclerView runs refresh on the main thread after this callback
                // returns. If the view is gone, nothing is posted.
                rechargeListRecyclerView?.post { rechargeAdapter.refresh() }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_recharge_list

    /**
     * shouldLoadData must run before setupRecyclerView so that loadingView and the load-state
     * listener exist before the first PagingData is submitted.
     */
    override fun initView(contentView: View) {
        rechargeListRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        shouldLoadData()
        setupRecyclerView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/AppPayService;", RechargeManager::class.java)
            .addPayResultCallback(payListener)
        ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
            .addVisibilityListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/AppPayService;", RechargeManager::class.java)
            .removePayResultCallback(payListener)
        ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
            .removeVisibilityListener(this)
        rechargeAdapter.removeLoadStateListener(loadStateListener)
        pagingDisposable?.dispose()
        pagingDisposable = null
    }

    private fun shouldLoadData() {
        (rechargeListRecyclerView.parent as? ViewGroup)?.let { group ->
            val activity = activity ?: return@let
            val errorText = resources.getString(R.string.network_timeout_text)
            val loading = CommonLayoutBuilder()
                .setContext(activity)
                .setContentView(rechargeListRecyclerView)
                .setBackgroundColor(0)
                .setNetErrorHint(errorText)
                .setNetUnavailableHint(NetworkErrorMessages.getDisconnectionMessage(activity))
                .setErrorClickListener {
                    if (isLoading) {
                        loadingView?.showLoading()
                        rechargeAdapter.refresh()
                    }
                }
                .build()
            // Converts 72 dp to pixels with rounding. At density 2 that is 144 + 0.5 = 144.5,
            // which truncates to 144.
            loading.setErrorMarginHorizontal((BaseApplication.getInstance().resources.displayMetrics.density * 72 + 0.5F).toInt())
            loadingView = loading
            group.addView(loading)
        }
        // Registered even when no overlay was built, because the listener also keeps isLoading up
        // to date.
        rechargeAdapter.addLoadStateListener(loadStateListener)
        loadingView?.showLoading()
        updateLoadingOffset()
    }

    private fun setupRecyclerView() {
        // Keep the list as tall as the root view whenever its height changes
        getRootView()?.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
            val height = bottom - top
            // New and old heights are compared so that layout passes which leave the height
            // unchanged do not touch the list's layout params.
            if (height != oldBottom - oldTop) {
                rechargeListRecyclerView?.layoutParams?.height = height
            }
        }
        val footerAdapter = LoadStateFooterAdapter()
        footerAdapter.retryListener = object : LoadMoreFooterView.OnErrorClickListener {
            override fun onErrorClick() {
                // Retries only the failed append; a failed refresh is retried from the overlay
                // instead.
                rechargeAdapter.retry()
            }
        }
        concatAdapter = rechargeAdapter.withLoadStateFooter(footerAdapter)
        rechargeListRecyclerView.adapter = concatAdapter
        // Any earlier subscription is disposed first, so two Pagers never feed the adapter at once
        // if this method runs again.
        pagingDisposable?.dispose()
        // Each page asks for 10 records, the same size as the first load. The factory creates a
        // new TransactionDataSource for every refresh, and submitData is tied to the fragment
        // lifecycle.
        pagingDisposable = Pager(PagingConfig(pageSize = 10, initialLoadSize = 10)) { TransactionDataSource() }
            .observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ pagingData ->
                rechargeAdapter.submitData(lifecycle, pagingData)
            }, { })
    }

    override fun onResume() {
        super.onResume()
        updateLoadingOffset()
    }

    override fun onOffsetChanged(loadingOriginTop: Int, parentPaddingTop: Int) {
        // Both values are summed into one distance from the top, which updateLoadingOffset
        // subtracts from the root height.
        topOffset = parentPaddingTop + loadingOriginTop
        updateLoadingOffset()
    }

    /**
     * Centres the overlay in the space below topOffset, then lifts it by 16 dp. For a 1000 px
     * root, a topOffset of 200 and density 2, that is (1000 - 200) / 2 = 400, minus 32, giving
     * 368.
     */
    fun updateLoadingOffset() {
        getRootView()?.let { view ->
            val height = view.height
            loadingView?.let { loading ->
                val offset = (height - topOffset) / 2
                loading.setParentTopOffset(offset - (BaseApplication.getInstance().resources.displayMetrics.density * 16 + 0.5F).toInt())
            }
        }
    }

    override fun onVisibilityChanged(visible: Boolean, tabReselect: Boolean) {
        // Any visibility change, whether shown or hidden, reloads the list and shows the loading
        // state.
        loadingView?.showLoading()
        rechargeAdapter.refresh()
    }
}
