/*
 * Shows the user's purchase records in a paged list. initView adds a LoadingLayout to the
 * RecyclerView's parent, chains a footer for later page loads, and subscribes to a Pager whose
 * PagingData goes to the adapter on the main thread. The adapter's refresh state drives the
 * loading view through loadStateListener. The full-screen error click and the footer retry both
 * act on the adapter, and onDestroy disposes the subscription and removes the listener.
 */
package com.welbeno.android.business.wallet.wallet_impl.purchaselist

import android.view.View
import android.view.ViewGroup
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.rxjava2.observable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.wallet.wallet_impl.adapter.LoadStateFooterAdapter
import com.welbeno.android.business_wallet_wallet_impl.R
import com.welbeno.android.common.app.BaseFragment
import com.welbeno.android.common.ui.loading.CommonLayoutBuilder
import com.welbeno.android.common.ui.loading.LoadingLayout
import com.welbeno.android.common.ui.loading.LoadMoreFooterView
import com.dorteria.android.common.view.NetworkErrorMessages
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The wallet's second tab: the user's chapter purchases (consume transactions), paged from the
 * backend by PurchaseDataSource. A record opens PurchaseDetailActivity (see PurchaseListAdapter).
 */
class PurchaseListFragment : BaseFragment() {
    /**
     * Stays null when the RecyclerView has no parent ViewGroup, which is why every use is
     * null-safe.
     */
    private var loadingView: LoadingLayout? = null
    /**
     * The Pager subscription, kept so onDestroy can end it.
     */
    private var disposable: Disposable? = null
    private val purchaseAdapter = PurchaseListAdapter()

    /**
     * A finished refresh with no records shows the empty text in the error view, as the recharge
     * tab does.
     */
    private val loadStateListener: (CombinedLoadStates) -> Unit = { loadStates ->
        when (loadStates.refresh) {
            is LoadState.Error -> loadingView?.showError()
            is LoadState.Loading -> loadingView?.showLoading()
            else -> {
                // Reached once a refresh is neither loading nor failed, so itemCount tells whether
                // the first page brought any records.
                if (purchaseAdapter.itemCount > 0) {
                    loadingView?.showContent()
                } else {
                    loadingView?.showError()
                    loadingView?.setErrorImageVisible(false)
                    loadingView?.setErrorText(resources.getString(R.string.record_empty_text))
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_purchase_list

    override fun initView(rootView: View) {
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.purchaseListRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        (recyclerView.parent as? ViewGroup)?.let { group ->
            val loading = CommonLayoutBuilder()
                .setContext(requireContext())
                .setContentView(recyclerView)
                .setBackgroundColor(0)
                .setNetErrorHint(resources.getString(R.string.network_timeout_text))
                .setNetUnavailableHint(NetworkErrorMessages.getDisconnectionMessage(requireContext()))
                .setErrorClickListener {
                    // Tapping the full-screen error reloads from the first page; refresh drops
                    // every loaded page, unlike the footer's retry.
                    loadingView?.showLoading()
                    purchaseAdapter.refresh()
                }
                .build()
            loadingView = loading
            group.addView(loading)
        }
        val footerAdapter = LoadStateFooterAdapter()
        footerAdapter.retryListener = object : LoadMoreFooterView.OnErrorClickListener {
            override fun onErrorClick() {
                // Retries only the page load that failed and keeps the pages already shown.
                purchaseAdapter.retry()
            }
        }
        // The footer follows the append state, so a failed later page shows there while the loaded
        // list stays visible.
        recyclerView.adapter = purchaseAdapter.withLoadStateFooter(footerAdapter)
        // Added before any data is submitted so the states of the first refresh reach the loading
        // view.
        purchaseAdapter.addLoadStateListener(loadStateListener)
        // Shown at once, before the Pager emits its first PagingData.
        loadingView?.showLoading()
        // Offsets start at 0 and each page asks for 10 more records.
        disposable = Pager(PagingConfig(pageSize = 10, initialLoadSize = 10)) { PurchaseDataSource() }
            .observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ pagingData ->
                purchaseAdapter.submitData(lifecycle, pagingData)
            }, { })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops new PagingData from arriving; the listener is then removed so load
        // states no longer touch this fragment's views.
        disposable?.dispose()
        purchaseAdapter.removeLoadStateListener(loadStateListener)
    }
}
