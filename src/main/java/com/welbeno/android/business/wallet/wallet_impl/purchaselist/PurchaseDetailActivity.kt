/*
 * Shows one purchase transaction: a header with its details, the spent coin amount, and a paged
 * list of coin entries loaded through Paging 3. initViews reads the transaction from the intent.
 * It then sets up the recycler view, header, amount text and loading overlay, in that order. The
 * pager's RxJava flowable feeds PagingData into the shared adapter. The adapter's load-state
 * listener switches the loading layout between loading, error and content. The subscription is
 * disposed in onDestroy.
 */
package com.welbeno.android.business.wallet.wallet_impl.purchaselist

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.rxjava2.flowable
import androidx.recyclerview.widget.LinearLayoutManager
import com.welbeno.android.business.wallet.wallet_impl.recharge.CoinFormatter
import com.welbeno.android.business.wallet.wallet_impl.recharge.FontSpan
import com.welbeno.android.business_wallet_wallet_impl.R
import com.welbeno.android.common.StatusBarUtils
import com.welbeno.android.common.app.BaseApplication
import com.welbeno.android.common.app.BaseLifecycleActivity
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.extend.ExtendRecyclerView
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.ui.loading.CommonLayoutBuilder
import com.welbeno.android.common.ui.loading.LoadingLayout
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.common.utils.ui.StatusBarUtil
import com.welbeno.android.model.PurchaseTransaction
import com.dorteria.android.common.view.NetworkErrorMessages
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class PurchaseDetailActivity : BaseLifecycleActivity() {
    companion object {
        /**
         * Intent key under which callers put a Serializable PurchaseTransaction. A missing extra
         * or a value of another type here is read as null.
         */
        const val INTENT_PARAM_TRANSACTION = "PURCHASE_TRANSACTION"
    }

    private val adapter = PurchaseDetailAdapter()
    private var purchaseTransaction: PurchaseTransaction? = null
    private var loadingView: LoadingLayout? = null
    private var pagerDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already in place when the base class runs its
        // own creation steps.
        setSwipeBackEnabled(true)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId() = R.layout.activity_purchase_detail

    override fun initArguments() {
    }

    override fun initViews() {
        // The safe cast turns a missing or differently typed extra into null. In that case no
        // pager is started, the header is bound with null, and the amount falls back to 0.
        purchaseTransaction = intent.getSerializableExtra(INTENT_PARAM_TRANSACTION) as? PurchaseTransaction
        if (AppBrand.isMyTopia()) {
            StatusBarUtils.setDarkStatusBar(this)
        } else {
            StatusBarUtils.clearDarkStatusBar(this)
        }
        // 设置假状态栏占位
        findViewById<View>(R.id.purchaseDetailFakeStatusBar).layoutParams.height =
            StatusBarUtil.getStatusBarHeight(this)
        // 设置返回按钮
        findViewById<ImageView>(R.id.purchaseDetailCloseBtn).throttleFirstClick {
            onBackPressed()
        }
        setupRecyclerView()
        setupHeader()
        setupCoinCountText()
        setupLoading()
    }

    private fun setupRecyclerView() {
        findViewById<ExtendRecyclerView>(R.id.purchaseDetailRecyclerView).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<ExtendRecyclerView>(R.id.purchaseDetailRecyclerView).adapter = adapter

        // Without a transaction there is nothing to page, so the adapter never receives data.
        if (purchaseTransaction == null) {
            return
        }
        // Page size is 10. The factory lambda builds a fresh PurchaseCoinsPagingSource whenever
        // Paging needs a new source, and `!!` holds because the null case returned above. Pages
        // load on the io scheduler, and submitData receives them on the main thread together with
        // the activity lifecycle.
        pagerDisposable = Pager(PagingConfig(10)) {
            PurchaseCoinsPagingSource(purchaseTransaction!!)
        }.flowable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ pagingData ->
                adapter.submitData(lifecycle, pagingData)
            }, NoOpErrorConsumer)
    }

    private fun setupHeader() {
        val header = PurchaseDetailHeaderView(this)
        findViewById<ExtendRecyclerView>(R.id.purchaseDetailRecyclerView).addHeaderView(header)
        header.bindTransaction(purchaseTransaction)
    }

    private fun setupCoinCountText() {
        val coinCountStr =
            "-${CoinFormatter.formatCount(purchaseTransaction?.amount ?: 0)}"
        val text = SpannableString("$coinCountStr ${resources.getString(R.string.wallet_coins_text2)}")
        // Only the signed number gets FontSpan. If formatCount returns "120", coinCountStr is
        // "-120" and the span covers indexes 0 to 4, so the space and the coins label keep the
        // view's own font.
        text.setSpan(FontSpan(), 0, coinCountStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TypefaceTextView>(R.id.bookTotalCoinCount).text = text
    }

    private fun setupLoading() {
        // 根据recycler view设置loading view, 获取parent设置loading view
        val rvParent = findViewById<ExtendRecyclerView>(R.id.purchaseDetailRecyclerView)
            .parent as? ViewGroup
        // If the recycler view has no ViewGroup parent, no loading layout is built, and every
        // loadingView call below does nothing.
        if (rvParent != null) {
            loadingView = CommonLayoutBuilder()
                .setContext(this)
                .setContentView(findViewById<ExtendRecyclerView>(R.id.purchaseDetailRecyclerView))
                .setBackgroundColor(0)
                .setNetErrorHint(resources.getString(R.string.network_timeout_text))
                .setNetUnavailableHint(
                    NetworkErrorMessages.getDisconnectionMessage(this)
                )
                .setErrorClickListener {
                    // Retry shows the spinner first, then asks the adapter to retry failed loads.
                    // The load-state listener below takes over from there.
                    loadingView?.showLoading()
                    adapter.retry()
                }
                .build()
            // Converts 72dp to pixels with rounding: at density 2.0, 72 * 2.0 + 0.5 = 144.5, which
            // truncates to 144.
            loadingView?.setErrorMarginHorizontal(
                (BaseApplication.getInstance().resources.displayMetrics.density * 72 + 0.5f).toInt()
            )
            rvParent.addView(loadingView)
        }

        // 监听数据变化更新loading view
        adapter.addLoadStateListener { loadStates ->
            when {
                loadStates.refresh is LoadState.Error -> {
                    loadingView?.showError()
                }
                loadStates.refresh is LoadState.Loading -> {
                    loadingView?.showLoading()
                }
                else -> {
                    // Once refresh is neither loading nor failed, an empty list is shown with the
                    // error view rather than an empty content area.
                    if (adapter.itemCount > 0) {
                        loadingView?.showContent()
                    } else {
                        loadingView?.showError()
                    }
                }
            }
        }
        // Starts on the spinner, and the listener replaces it as load states change.
        loadingView?.showLoading()
    }

    override fun initListeners() {
    }

    override fun onDestroy() {
        // Disposing stops the pager's flowable, so no more PagingData is handed to the adapter
        // after the activity is gone.
        pagerDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * Passed as the subscribe error handler, so stream errors are dropped here rather than going
     * to RxJava's global error handler. Page load failures reach the screen through the adapter's
     * load states instead.
     */
    private object NoOpErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {}
    }
}
