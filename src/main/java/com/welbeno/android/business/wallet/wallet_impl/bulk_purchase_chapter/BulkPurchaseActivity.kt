/*
 * Shows a book's chapters or volumes in a paged list, lets the user select several and buys them
 * in one request. initViews reads the book, genre, sub type, pay type and promotion from the
 * intent. It then sets up the loading layout, the paged list, the discount banner and the buy
 * button. The adapter's selection and load-state callbacks drive updateSelectionState and
 * updateButtonState, which redraw the count, prices and button. Tapping buy runs requestPurchase's
 * checks, then purchaseItems sends the selected prices, discounted while a chapter promotion is
 * active, to TradeApi, while a CountDownTimer shows the promotion's remaining time.
 */
package com.welbeno.android.business.wallet.wallet_impl.bulk_purchase_chapter

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.NetworkUtils
import com.welbeno.android.api.TradeApi
import com.welbeno.android.business.paymark.paymark_api.PayMarkHelper
import com.welbeno.android.business.wallet.wallet_impl.purchase_chapter.ChapterPurchaser
import com.welbeno.android.business.wallet.wallet_impl.purchase_panel.PurchasePanel
import com.welbeno.android.business_wallet_wallet_impl.R
import com.welbeno.android.common.app.AbsApplication
import com.welbeno.android.common.app.SwipeBackEdgeActivity
import com.welbeno.android.common.extend.ExtendRecyclerView
import com.welbeno.android.common.extensions.getQuantityStringWithArgs
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.ui.dialog.TwoButtonActionListener
import com.welbeno.android.common.ui.dialog.TwoButtonDialogBuilder
import com.welbeno.android.common.ui.irregular.RhombusTextView
import com.welbeno.android.common.ui.loading.CommonLayoutBuilder
import com.welbeno.android.common.ui.loading.LoadingLayout
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.common.utils.touch.TouchExpander
import com.welbeno.android.common.utils.ui.StatusBarUtil
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.BookPayStatus
import com.welbeno.android.model.BookPromotionInfo
import com.welbeno.android.model.BookPromotionType
import com.welbeno.android.model.DevicePlatform
import com.welbeno.android.model.ItemDetail
import com.welbeno.android.model.ItemPrice
import com.welbeno.android.model.ItemSubGenreType
import com.welbeno.android.model.MediaBookGenre
import com.welbeno.android.model.PurchaseItemReqData
import com.welbeno.android.model.PurchaseItemRequest
import com.welbeno.android.tech.pay_api.AppPayService
import com.welbeno.android.tech.pay_api.PayDependencyService
import com.dorteria.android.common.view.NetworkErrorMessages
import com.dorteria.android.common.view.TypefaceColorSpan
import com.google.gson.Gson
import com.alvabex.lib.track.KeyedTrackNode
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import my.maya.android.sdk.service_seek.ServiceLocator

/**
 * Screen for buying many items of one book at once, and a tracking node whose parent node adds the
 * book and purchase fields to every event it sends.
 */
class BulkPurchaseActivity : SwipeBackEdgeActivity(), KeyedTrackNode {
    private val adapter = BulkPurchaseChapterAdapter()
    /**
     * Filled from the intent in initViews; an empty value makes the screen finish before any view
     * is set up.
     */
    private var bookId: String = ""
    /**
     * Stays -1 when the intent has no genre, which matches neither the comic nor the novel branch,
     * so the default texts are used.
     */
    private var genre: Int = -1
    /**
     * Compared with ItemSubGenreType values to choose volume or chapter texts and padding; only
     * chapter items can get a discount.
     */
    private var subType: Int = 1
    /**
     * Declared without an initializer, so the init block below must assign it before initViews
     * overwrites it from the intent.
     */
    private var payType: Int
    /**
     * Current list direction; the order icon flips it and the layout manager is built with it in
     * initRecyclerView.
     */
    private var reverseOrder: Boolean = false
    /**
     * False only while updateSelectionState sets the select-all box itself, so that change is not
     * passed on to adapter.selectAll.
     */
    private var selectAllListening: Boolean = true
    /**
     * Null when the list has no ViewGroup parent; every use goes through a safe call, so loading
     * and error views are then skipped.
     */
    private var loadingView: LoadingLayout? = null
    private var promotionInfo: BookPromotionInfo? = null
    /**
     * Kept so a new countdown and the destroy observer can cancel the running one.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Paging subscription held so onDestroy can dispose it and stop page emissions to the adapter.
     */
    private var pagerDisposable: Disposable? = null

    /**
     * Error consumer for the paging stream that drops every error; passing it means RxJava never
     * reports the stream as missing an error handler.
     */
    private object PurchaseErrorIgnorer : Consumer<Throwable> {
        override fun accept(e: Throwable) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setSwipeBackEnabled(true)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.activity_bulk_purchase_chapter

    init {
        // Gives the field its first value; the real pay type comes from the intent in initViews.
        payType = -1
    }

    /**
     * Order matters: the loading layout is created before the list so its load-state listener is
     * already in place when paging starts.
     */
    override fun initViews() {
        bookId = intent.getStringExtra("book_id") ?: ""
        genre = intent.getIntExtra("book_genre", -1)
        subType = intent.getIntExtra("book_sub_type", 1)
        payType = intent.getIntExtra("book_pay_type", -1)
        promotionInfo = intent.getSerializableExtra("book_promotion_info") as? BookPromotionInfo
        // With no book there is nothing to load or buy, so the screen closes and the return skips
        // all view setup below.
        if (bookId == "") {
            finish()
            return
        }
        // Widens the tap areas of the select-all box, mostly on its first side, and of the small
        // order icon.
        TouchExpander.attach(findViewById<CheckBox>(R.id.selectAllCheckBox)).expand(60f, 10f, 10f, 10f);
        TouchExpander.attach(findViewById<ImageView>(R.id.chapterInfoOrder)).expand(10f);
        val fakeStatusBar = findViewById<View>(R.id.bulkPurchaseFakeStatusBar)
        // Sizes the spacer to the real status bar height so content starts below it.
        fakeStatusBar.layoutParams.height = StatusBarUtil.getStatusBarHeight(this)


        val closeBtn = findViewById<ImageView>(R.id.bulkPurchaseCloseBtn)
        closeBtn.throttleFirstClick {
            onBackPressed()
        }

        val recyclerView = findViewById<ExtendRecyclerView>(R.id.bulkPurchaseRecyclerView)
        // Every scroll re-checks whether the list is at its top.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateBackToTopVisibility()
            }

        })

        initLoadingView()
        initRecyclerView()
        bindDiscountInfo()
        initBuyButton()
        // Asks the pay service to query products with force off and no callbacks, so no result is
        // handled here.
        ServiceLocator.getService<AppPayService>().queryProducts(
            force = false,
            productCallback = null,
            balanceCallback = null
        )
    }


    override fun initListeners() {
        trackEnterPage()
    }

    override fun initArguments() {
    }

    override fun isSwipeBackEnabled(): Boolean = true

    override fun onDestroy() {
        pagerDisposable?.dispose()
        super.onDestroy()
    }

    private fun initRecyclerView() {
        val appResources = AbsApplication.inst.resources
        val recyclerView = findViewById<ExtendRecyclerView>(R.id.bulkPurchaseRecyclerView)
        // The third argument is reverseOrder, so the list starts in the current direction (false
        // unless changed).
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, reverseOrder)
        recyclerView.adapter = adapter
        // Top padding is 8dp for volumes and 12dp otherwise, rounded to pixels; at density 2 that
        // is 16.5 to 16 px or 24.5 to 24 px.
        if (subType == ItemSubGenreType.VolumeItem.value) {
            recyclerView.setPadding(recyclerView.paddingLeft, (8 * appResources.displayMetrics.density + 0.5f).toInt(), recyclerView.paddingRight, recyclerView.paddingBottom)
        } else {
            recyclerView.setPadding(recyclerView.paddingLeft, (12 * appResources.displayMetrics.density + 0.5f).toInt(), recyclerView.paddingRight, recyclerView.paddingBottom)
        }

        findViewById<ImageView>(R.id.chapterInfoOrder).throttleFirstClick {
            applyReverseOrder(!reverseOrder)
        }

        findViewById<TypefaceTextView>(R.id.selectAllText).text = if (subType == ItemSubGenreType.VolumeItem.value) {
            resources.getString(R.string.bulk_select_button_vol)
        } else {
            resources.getString(R.string.bulk_select_button)
        }

        // The label colour follows the box even while selectAllListening is false; only the
        // adapter call is skipped.
        findViewById<CheckBox>(R.id.selectAllCheckBox).setOnCheckedChangeListener { _, isChecked ->
            findViewById<TypefaceTextView>(R.id.selectAllText).setTextColor(resources.getColor(if (isChecked) R.color.color_T1 else R.color.color_T2))
            if (selectAllListening) {
                adapter.selectAll(isChecked)
            }
        }

        // Any change in the adapter's selection redraws the count, prices and select-all state.
        adapter.setSelectionListener {
            updateSelectionState()
        }

        adapter.addLoadStateListener {
            // Recounts only when the two load states read here are both of the same state class;
            // other load updates leave the count and button alone.
            if (it.a() is androidx.paging.f.c && it.c() is androidx.paging.f.c ) {
                // 只有初始化完成要更新
                updateSelectionState()
                updateButtonState()
            }
        }

        // The Pager makes a new ChapterDataSource for each load generation, loading ten items at
        // first and ten per page. The stream runs on the io scheduler and is observed on the main
        // thread. Each PagingData goes to the adapter, tied to the activity lifecycle, and errors
        // are dropped by PurchaseErrorIgnorer.
        pagerDisposable = androidx.paging.a.a.a(
            Pager(
                config = PagingConfig(pageSize = 10, initialLoadSize = 10),
                pagingSourceFactory = {
                    ChapterDataSource(bookID = bookId, subType = subType)
                }
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<PagingData<ItemDetail>> { pagingData ->
                adapter.submitData(lifecycle, pagingData)
            }, PurchaseErrorIgnorer)
    }

    private fun updateBackToTopVisibility() {
        val recyclerView = findViewById<ExtendRecyclerView>(R.id.bulkPurchaseRecyclerView)
        // canScrollVertically(-1) is false when nothing is left above, so isTop is true at the
        // very start of the list.
        val isTop = !recyclerView.canScrollVertically(-1)
        setContentAtTop(isTop)
    }

    /**
     * Redraws everything that depends on the selection: the pluralised count text, button colours,
     * original and payable prices, the discount banner and the select-all box. The count text uses
     * selectedCount as the plural quantity, with selected and unpurchased totals as arguments, and
     * picks comic volume, comic chapter or other text by genre and sub type.
     */
    private fun updateSelectionState() {
        val selectedCount = adapter.getSelectedItems().size
        val totalCount = adapter.getUnpurchasedItems().size
        findViewById<TypefaceTextView>(R.id.bulkPurchaseSelectCount).text = if (genre == MediaBookGenre.COMIC.value) {
            if (subType == ItemSubGenreType.VolumeItem.value) {
                getQuantityStringWithArgs(this, R.plurals.bulk_unlock_text_j, selectedCount, selectedCount, totalCount)
            } else {
                getQuantityStringWithArgs(this, R.plurals.bulk_unlock_text, selectedCount, selectedCount, totalCount)
            }
        } else {
            getQuantityStringWithArgs(this, R.plurals.bulk_unlock_text_z, selectedCount, selectedCount, totalCount)
        }

        // With a selection and an active discount, both prices show: the full price from
        // calculatePrice() and the discounted one from calculatePrice(getDiscountPercent()).
        if (selectedCount > 0) {
            findViewById<RhombusTextView>(R.id.bulkPurchaseBtn).setTextColor(resources.getColor(R.color.white))
            findViewById<RhombusTextView>(R.id.bulkPurchaseBtn).setPaintColor(resources.getColor(R.color.black))
            if (isDiscountActive()) {
                findViewById<RelativeLayout>(R.id.bulkOriginPriceLayout).setVisible()
                updateDiscountLayout(true)
                findViewById<TypefaceTextView>(R.id.bulkOriginPrice).text = adapter.calculatePrice().toString()
                findViewById<TypefaceTextView>(R.id.bulkPurchasePrice).text = adapter.calculatePrice(getDiscountPercent()).toString()
            } else {
                findViewById<RelativeLayout>(R.id.bulkOriginPriceLayout).setGone()
                updateDiscountLayout(false)
                findViewById<TypefaceTextView>(R.id.bulkPurchasePrice).text = adapter.calculatePrice().toString()
            }
        } else {
            findViewById<RhombusTextView>(R.id.bulkPurchaseBtn).setTextColor(resources.getColor(R.color.black_24))
            findViewById<RhombusTextView>(R.id.bulkPurchaseBtn).setPaintColor(resources.getColor(R.color.black_04))
            findViewById<RelativeLayout>(R.id.bulkOriginPriceLayout).setGone()
            updateDiscountLayout(false)
            findViewById<TypefaceTextView>(R.id.bulkPurchasePrice).text = adapter.calculatePrice().toString()
        }

        // The guard stops this programmatic change from calling adapter.selectAll, which would
        // otherwise change the selection. With 5 of 5 selected the box is checked; 3 of 5 or 0 of
        // 0 leaves it unchecked.
        selectAllListening = false
        findViewById<CheckBox>(R.id.selectAllCheckBox).isChecked = totalCount > 0 && selectedCount == totalCount
        selectAllListening = true
    }

    /**
     * Slides the discount banner to translationY 0 when shown, or down by its own height when
     * hidden; hiding only moves it and never sets it to gone.
     */
    private fun updateDiscountLayout(isTop: Boolean) {
        val currentY = if (isTop) {
            0
        } else {
            findViewById<LinearLayout>(R.id.bulkDiscountLayout).height
        }.toFloat()
        // Returns early when the banner is already within 0.01 px of the target, so repeated
        // redraws do not restart the animation.
        if (Math.abs(currentY - findViewById<LinearLayout>(R.id.bulkDiscountLayout).translationY) < 0.01f) {
            return
        }
        if (isTop) {
            findViewById<LinearLayout>(R.id.bulkDiscountLayout).visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.bulkDiscountLayout).clearAnimation()
        findViewById<LinearLayout>(R.id.bulkDiscountLayout).animate().translationY(currentY).start()
    }

    private fun updateButtonState() {
        // Branch order matters: a free book hides the button even when items exist. Then, when
        // payable items exist but none are left unpurchased, a volume, novel or comic "all bought"
        // tip is shown. With no payable items the button stays visible.
        when {
            payType == BookPayStatus.Free.value -> {
                findViewById<RhombusTextView>(R.id.bulkPurchaseBtn).setGone()
                findViewById<TypefaceTextView>(R.id.bulkPurchaseTips).setVisible()
                findViewById<TypefaceTextView>(R.id.bulkPurchaseTips).text = resources.getString(R.string.content_allfree_comic)
            }

            adapter.getPayableItems().isNotEmpty() && adapter.getUnpurchasedItems().isEmpty() -> {
                findViewById<RhombusTextView>(R.id.bulkPurchaseBtn).setGone()
                findViewById<TypefaceTextView>(R.id.bulkPurchaseTips).setVisible()
                findViewById<TypefaceTextView>(R.id.bulkPurchaseTips).text = if (subType == ItemSubGenreType.VolumeItem.value) {
                    resources.getString(R.string.content_allbuy_comicj)
                } else if (genre == MediaBookGenre.NOVEL.value) {
                    resources.getString(R.string.content_allbuy_text)
                } else {
                    resources.getString(R.string.content_allbuy_comic)
                }
            }

            else -> {
                findViewById<RhombusTextView>(R.id.bulkPurchaseBtn).setVisible()
                findViewById<TypefaceTextView>(R.id.bulkPurchaseTips).setGone()
            }
        }
    }

    /**
     * Flips the list direction while keeping the same area in view.
     */
    private fun applyReverseOrder(reverse: Boolean) {
        reverseOrder = reverse
        findViewById<ImageView>(R.id.chapterInfoOrder).setImageResource(if (reverse) R.drawable.bulk_purchase_chapter_reverse_order else R.drawable.bulk_purchase_chapter_order)
        val recyclerView = findViewById<ExtendRecyclerView>(R.id.bulkPurchaseRecyclerView)
        (recyclerView.layoutManager as? LinearLayoutManager)?.apply {
            // Taken before the flip; first 4 and last 10 visible give position 7, which is
            // scrolled to the top after the layout reverses.
            val curIdx = (findFirstVisibleItemPosition() + findLastVisibleItemPosition()) / 2
            setReverseLayout(reverse)
            setStackFromEnd(reverse)
            scrollToPositionWithOffset(curIdx, 0)
        }
        // Posted so the top check runs after the list has been laid out in its new direction.
        findViewById<ExtendRecyclerView>(R.id.bulkPurchaseRecyclerView).post {
            updateBackToTopVisibility()
        }
    }

    private fun initBuyButton() {
        findViewById<RhombusTextView>(R.id.bulkPurchaseBtn).typeface = TypefaceManager.instance.getBoldTypeface()
        findViewById<RhombusTextView>(R.id.bulkPurchaseBtn).throttleFirstClick {
            requestPurchase()
        }
    }

    /**
     * Records the click before any check, so every tap is tracked. Each rejected path then records
     * a failed result, and only the last path starts a request.
     */
    private fun requestPurchase() {
        val items = adapter.getSelectedItems()
        val balanceState = ServiceLocator.getService<AppPayService>().connectionState()
        // Uses the discounted total when a promotion is active, so the balance check matches what
        // purchaseItems sends.
        val price = adapter.calculatePrice(getDiscountPercent())
        val selectedCount = items.size

        trackClickPurchase(selectedCount)

        when {
            items.isEmpty() -> {
                ToastUtils.toaster.showFailedToast(this, R.string.bulk_selectnone_text)
                trackPurchaseResult(selectedCount, false)
            }

            !NetworkUtils.isConnected(this) -> {
                ToastUtils.toaster.showFailedToastText(this, NetworkErrorMessages.getJoinedDisconnectionMessage(this))
                trackPurchaseResult(selectedCount, false)
            }

            // A value from connectionState in 0 until price opens the recharge dialog. With price
            // 50, values 0 to 49 do so, while 50 or more, or a negative value, go on to the
            // purchase.
            balanceState in 0 until price -> {
                showRechargeDialog(price)
                trackPurchaseResult(selectedCount, false)
            }

            else -> {
                purchaseItems(bookId, items)
            }
        }
    }

    /**
     * Builds the request from the selected items, encodes it and sends it; the result is shown and
     * tracked on the main thread.
     */
    private fun purchaseItems(bookID: String, items: List<ItemDetail>) {
        val selectedCount = items.size

        val appInfo = ServiceLocator.getService<PayDependencyService>()
        val discountPercent = getDiscountPercent()
        val purchaseItemData = PurchaseItemReqData().apply {
            userID = appInfo.getAppName()
            this.bookID = bookID
            // Items without itemInfo are dropped. Each price is scaled with integer division: 30
            // at 80 percent gives 2400 / 100 = 24, and 15 at 85 percent gives 12.
            itemPrices = items.map {
                it.itemInfo
            }.filterNotNull().map { it ->
                ItemPrice().apply {
                    itemID = it.itemId
                    chapterPrice = it.chapterPrice * discountPercent / 100
                }
            }
            devicePlatform = DevicePlatform.ANDROID.value
            appID = appInfo.getVersionCode()
            deviceID = appInfo.getAppVersion()
            // The promotion ID is sent only when a discount is applied; at 100 percent it stays
            // null.
            promotionID = if (discountPercent < 100) {
                promotionInfo?.promotionID
            } else {
                null
            }
        }
        // The request is serialised to JSON bytes and passed through ChapterPurchaser's
        // toEncryptedHex, and the result becomes the request data.
        val header = Gson().toJson(purchaseItemData).toByteArray()
        val purchaseRequest = PurchaseItemRequest().apply {
            data = ChapterPurchaser.instance.toEncryptedHex(header)
        }
        TradeApi.purchaseItem(purchaseRequest).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it ->
                if (it.code == ApiErrorCode.SUCCESS) {
                    ToastUtils.toaster.showIconToast(this, R.string.unlock_success_text)
                    ServiceLocator.getService<AppPayService>().queryProducts(false, null, null)
                    trackPurchaseResult(selectedCount, true)
                    findViewById<RhombusTextView>(R.id.bulkPurchaseBtn).postDelayed({
                        finish()
                    }, 500)
                } else {
                    // A non-success code and a failed call both show the same timeout toast and a
                    // failed result.
                    ToastUtils.toaster.showFailedToast(this, R.string.network_timeout_text)
                    trackPurchaseResult(selectedCount, false)
                }
            }, {
                ToastUtils.toaster.showFailedToast(this, R.string.network_timeout_text)
                trackPurchaseResult(selectedCount, false)
            })
    }

    /**
     * Wraps the list in a loading layout added to the list's parent. Its retry shows loading again
     * and calls adapter.retry.
     */
    private fun initLoadingView() {
        val recyclerView = findViewById<ExtendRecyclerView>(R.id.bulkPurchaseRecyclerView)
        val recyclerViewParent = recyclerView.parent as? ViewGroup
        if (recyclerViewParent != null) {
            CommonLayoutBuilder()
                    .setContext(this)
                    .setContentView(recyclerView)
                    .setBackgroundColor(0)
                    .setNetErrorHint(resources.getString(R.string.network_timeout_text))
                    .setNetUnavailableHint(NetworkErrorMessages.getDisconnectionMessage(this))
                    .setErrorCallback {
                        loadingView?.showLoading()
                        adapter.retry()
                    }
                    .build().also { loadingLayout ->
                        loadingLayout.setErrorMarginHorizontal((72 * AbsApplication.inst.resources.displayMetrics.density + 0.5f).toInt())
                        loadingView = loadingLayout
                        recyclerViewParent.addView(loadingLayout)
                    }
        }
        // Branches on the class of the state read by a(): one class shows the error view and
        // another shows loading. Otherwise content shows only when the adapter has items, so an
        // empty result also shows the error view.
        adapter.addLoadStateListener { loadStates ->
            if (loadStates.a() is androidx.paging.f.a) {
                loadingView?.showError()
            } else if (loadStates.a() is androidx.paging.f.b) {
                loadingView?.showLoading()
            } else if (adapter.itemCount > 0) {
                loadingView?.showContent()
            } else {
                loadingView?.showError()
            }
        }
        // Shows loading right away, before the first load state arrives.
        loadingView?.showLoading()
    }

    /**
     * Offers a recharge when the balance check fails. Confirming opens the purchase panel with the
     * needed amount, this screen as source and a tracking node with the book and entrance; cancel
     * does nothing.
     */
    private fun showRechargeDialog(balanceNeeded: Int) {
        TwoButtonDialogBuilder(this)
                .setContent(resources.getString(R.string.unlock_top_text))
                .setCancelText(resources.getString(R.string.unlock_ok_text))
                .setConfirmText(resources.getString(R.string.unlock_recharge_text))
                .setContentTypeface(TypefaceManager.instance.getSemiBoldTypeface())
                .setConfirmTypeface(TypefaceManager.instance.getBoldTypeface())
                .setCancelTypeface(TypefaceManager.instance.getSemiBoldTypeface())
                .setListener(object : TwoButtonActionListener {
                    override fun onConfirm() {
                        val fromInfo = HashMap<String, String>().apply {
                            put("from_page", "page_bulk_purchase")
                            put("from_book_id", bookId)
                        }
                        PurchasePanel.checkPurchaseAndShow(
                            this@BulkPurchaseActivity,
                            fromInfo,
                            balanceNeeded,
                            object : TrackNode {

                                override fun onTrack(params: TrackParams) {
                                    params.put("book_id", bookId)
                                    params.put("genre", genre)
                                    params.put("recharge_entrance", "page_bulk_purchase")
                                }
                            }, "detail"
                        )
                    }

                    override fun onCancel() {
                    }
                })
                .build().show()
    }

    /**
     * Does nothing without a promotion or when it is not active for this sub type.
     */
    private fun bindDiscountInfo() {
        val promotionInfo = promotionInfo ?: return
        val discountType = promotionInfo.bookPromotionType

        if (isDiscountActive()) {
            // New-user and regular-user promotions share one label icon and differ only in text;
            // any other type gets the flash icon.
            when (discountType) {
                BookPromotionType.ForNewUser -> {
                    findViewById<TypefaceTextView>(R.id.bulkDiscountType).text = resources.getString(R.string.tp_mark_new)
                    findViewById<ImageView>(R.id.bulkDiscountLabel).setImageDrawable(resources.getDrawable(R.drawable.bulk_discount_label_icon))
                }
                BookPromotionType.ForRegularUser -> {
                    findViewById<TypefaceTextView>(R.id.bulkDiscountType).text = resources.getString(R.string.tp_mark_old)
                    findViewById<ImageView>(R.id.bulkDiscountLabel).setImageDrawable(resources.getDrawable(R.drawable.bulk_discount_label_icon))
                }
                else -> {
                    findViewById<TypefaceTextView>(R.id.bulkDiscountType).text = resources.getString(R.string.tp_mark_false)
                    findViewById<ImageView>(R.id.bulkDiscountLabel).setImageDrawable(resources.getDrawable(R.drawable.bulk_discount_label_flash_icon))
                }
            }
            // Shows the percent off, not the percent paid: a discount percent of 80 shows 20.
            findViewById<TypefaceTextView>(R.id.bulkDiscountInfo).text = resources.getString(R.string.purchase_off).format(100 - PayMarkHelper.getDiscountPercent(promotionInfo))
            // promotionEndTS is multiplied by 1000 to compare with the clock in milliseconds; an
            // end already past gives a delta of zero or less, and no timer starts.
            startCountdown(promotionInfo.promotionEndTS * 1000 - System.currentTimeMillis())
        }
    }

    private fun isDiscountActive(): Boolean {
        // Requires chapter items and a promotion that PayMarkHelper counts as discounted; volumes
        // are never discounted here.
        return subType == ItemSubGenreType.ChapterItem.value && PayMarkHelper.isDiscounted(promotionInfo)
    }

    /**
     * Returns the share of the price to pay, 100 meaning full price, so callers can multiply and
     * divide by 100.
     */
    private fun getDiscountPercent(): Int {
        return if (isDiscountActive()) {
            PayMarkHelper.getDiscountPercent(promotionInfo)
        } else {
            100
        }
    }


    private fun startCountdown(deltaInMilli: Long) {
        if (deltaInMilli <= 0) {
            return
        }
        // Cancels and clears the timer when the activity is destroyed; an observer is added on
        // each call.
        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroyed() {
                countDownTimer?.cancel()
                countDownTimer = null
            }
        })

        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(deltaInMilli, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // With one day or more left, only the day count is shown; 90,061,000 ms gives 1.
                val day = millisUntilFinished / 86400000
                if (day > 0) {
                    val dayString = day.toString()
                    findViewById<TypefaceTextView>(R.id.bulkDiscountTime).text = resources.getString(R.string.content_off_day_).format(dayString)
                } else {
                    // Under one day, the rest is split into hours, minutes and seconds: 3,725,000
                    // ms gives 01:02:05.
                    val hour = millisUntilFinished / 3600000 % 24
                    val minute = millisUntilFinished / 60000 % 60
                    val second = millisUntilFinished / 1000 % 60
                    val timeRaw = String.format("%02d:%02d:%02d", hour, minute, second)
                    val preRaw = resources.getString(R.string.content_off_time_).format(timeRaw)
                    val text = SpannableString(preRaw)
                    // The styled span covers only the time inside the formatted sentence.
                    val start = preRaw.indexOf(timeRaw)
                    text.setSpan(TypefaceColorSpan(), start, start + timeRaw.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    findViewById<TypefaceTextView>(R.id.bulkDiscountTime).text = text
                }
            }

            override fun onFinish() {
                // Update discount info
                findViewById<TypefaceTextView>(R.id.bulkDiscountTime).postDelayed({ updateSelectionState() }, 1000)
            }
        }
        countDownTimer?.start()
    }

    /**
     * Adds the book ID, pay type label, book type and purchase source to events from this screen.
     */
    override fun getParentNode(): TrackNode? {
        return object : TrackNode {
            override fun onTrack(params: TrackParams) {
                params.put("book_id", bookId)
                // Read again from the intent; 0 and the free status both map to "free", and
                // unknown values map to an empty string.
                val book_pay_type = intent.getIntExtra("book_pay_type", -1);
                params.put("book_pay_type", when(book_pay_type) {
                    BookPayStatus.Free.value -> {
                        "free"
                    }
                    0 -> {
                        "free"
                    }
                    BookPayStatus.LimitFree.value -> {
                        "limited_time_free"
                    }
                    BookPayStatus.WaitFree.value -> {
                        "wait_free"
                    }
                    BookPayStatus.NeedPay.value -> {
                        "payed"
                    }
                    else -> {
                        ""
                    }
                })
                val book_type = intent.getIntExtra("book_type", -1);

                // The book type is sent only when the intent holds a positive value.
                if(book_type > 0) {
                    params.put("book_type", book_type);
                }

                params.put("purchase_type", "bulk_purchase");
                params.put("purchase_entrance", "page_bulk_purchase")
            }
        }
    }

    private fun trackEnterPage() {
        TrackNodeHelper.trackEvent(this, "enter_purchase_page")
    }

    private fun trackClickPurchase(groupCnt: Int) {
        TrackNodeHelper.trackEvent(this, "click_purchase") { params ->
            params.put("purchase_type", "bulk_purchase")
            params.put("purchase_entrance", "page_bulk_purchase")
            params.put("group_cnt", groupCnt)

        }
    }

    /**
     * group_cnt is the number of selected items at the time of the tap.
     */
    private fun trackPurchaseResult(groupCnt: Int, success: Boolean) {
        TrackNodeHelper.trackEvent(this, "purchase_result") { params ->
            params.put("purchase_type", "bulk_purchase")
            params.put("purchase_entrance", "page_bulk_purchase")
            params.put("group_cnt", groupCnt)
            params.put("result", if (success) "success" else "fail")
        }
    }


}
