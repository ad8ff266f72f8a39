/*
 * Presents a bottom-sheet panel for buying coins. It shows the user's balance and the shortfall, a
 * time-limited discounted product with a per-second countdown, and a two-column grid of recharge
 * products, and it starts a purchase through the recharge manager when the user picks one.
 * Products first come from the manager's cached list, then a refresh rebuilds that same list, the
 * balance and the discount section on the UI thread. show registers the pay callback and dismiss
 * unregisters it and cancels pending countdown ticks, so results only reach the panel while it is
 * shown. Every analytics event (page entry, product exposure, click, result) uses trackContext as
 * its parent node.
 */
package com.welbeno.android.business.wallet.wallet_impl.purchase_panel

import android.app.Activity
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.bytedance.common.utility.DisplayUtils
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.router.Router
import com.welbeno.android.LoginService
import com.welbeno.android.business.wallet.wallet_impl.recharge.CoinFormatter
import com.welbeno.android.business.wallet.wallet_impl.recharge.VisitorLoginDialog
import com.welbeno.android.business_wallet_wallet_impl.R
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.richtext.ComicRichTextView
import com.welbeno.android.common.richtext.SpanFactory
import com.welbeno.android.common.richtext.TextStyle
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.common.ui.textview.setSansSemiBoldText
import com.welbeno.android.common.utils.touch.TouchExpander
import com.welbeno.android.model.RechargePromotionType
import com.welbeno.android.tech.pay_api.RechargeManager
import com.welbeno.android.tech.pay_api.AppInfoProvider
import com.welbeno.android.tech.pay_api.RechargeProduct
import com.dorteria.android.common.view.NetworkErrorMessages
import com.dorteria.android.common.view.TypefaceColorSpan
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper
import my.maya.android.sdk.service_seek.ServiceLocator
import java.util.Locale
import kotlin.math.ceil

/**
 * The Activity supplies resources, routing and the purchase context. payExtras is passed unchanged
 * to every purchase call. mNeedCoins is the target amount that updateBalance uses to work out the
 * shortfall.
 */
class PurchaseDialog(
    val context: Activity,
    private val payExtras: HashMap<String, String>?,
    private var mNeedCoins: Int?,
    var trackContext: TrackNode?
) : BottomSheetDialog(context, R.style.PurchaseDialogTheme) {

    /**
     * These views live inside the discount section and are cached in onCreate. They stay null
     * before that, or if the layout lacks them, and every use goes through a null-safe call.
     */
    private var mDiscountTime: TextView? = null
    private var mDiscountDivider: View? = null
    private var mProductCoinsLayout: View? = null

    /**
     * Set on every updateDiscountLayout call, and null when no flash sale is still running.
     * trackProductsShown reports it ahead of the grid products.
     */
    private var mDiscountedProduct: RechargeProduct? = null

    /**
     * Holds the last product the user tapped. onPayResult falls back to it when the returned
     * orderId matches no SKU in mProducts.
     */
    private var selectedProduct: RechargeProduct? = null
    /**
     * The adapter below receives this same list instance. requestProducts therefore clears and
     * refills it in place instead of replacing it, and falls back to an empty list when the
     * manager has no cache.
     */
    private val mProducts = loadProducts()
    /**
     * Grid taps go through the same onProductSelected path as taps on the discount card.
     */
    private val mAdapter = ProductAdapter(mProducts, {
        onProductSelected(it)
    }, false)

    /**
     * Handler() binds to the Looper of the thread that builds the dialog. It runs only the
     * countdown ticks, which removeCallbacksAndMessages(null) cancels all at once.
     */
    private val mHandler = Handler()

    /**
     * Bridges pay-manager events back into the dialog. A food error triggers a product refetch,
     * each purchase result goes to tracking, and a finished purchase closes the sheet after the
     * base handling runs.
     */
    private val mPayCallback = object : BasePurchaseDialog(context) {
        override fun onFoodError() {
            requestProducts()
        }

        override fun onPurchaseResult(success: Boolean, orderId: String?) {
            onPayResult(success, orderId)
        }

        override fun onPurchaseFinished(exceptionCanceled: Boolean, softCanceled: Boolean) {
            super.onPurchaseFinished(exceptionCanceled, softCanceled)
            this@PurchaseDialog.dismiss()
        }
    }

    /**
     * The discount views are cached before updateDiscountLayout runs, because its countdown writes
     * to them. The helpers use findViewById with !!, so they must run after setContentView.
     * requestProducts goes last so that its callback finds the adapter already attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_purchase_coins)
        mDiscountTime = findViewById<View>(R.id.purchaseDialogDiscountLayout)?.findViewById(R.id.purchaseDialogDiscountTime)
        mDiscountDivider = findViewById<View>(R.id.purchaseDialogDiscountLayout)?.findViewById(R.id.purchaseDialogDiscountDivider)
        mProductCoinsLayout = findViewById<View>(R.id.purchaseDialogDiscountLayout)?.findViewById(R.id.productCoinsWrapper)
        findViewById<View>(R.id.purchaseDialogTopSpace)?.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(v: View?) {
                dismiss()
            }
        })

        // The top spacer takes 15% of the screen height, for example 300 px on a 2000 px screen.
        // Its click dismisses the sheet, so it acts as a tap-outside area.
        findViewById<View>(R.id.purchaseDialogTopSpace)!!.layoutParams.height = (DisplayUtils.getScreenHeight(context) * 0.15).toInt()
        findViewById<View>(R.id.purchaseDialogTopSpace)!!.requestLayout()

        setupCloseButton()
        loadBalance()
        setupTermsText()
        updateDiscountLayout()
        setupRecyclerView()
        requestProducts()
    }

    override fun onStart() {
        super.onStart()
        // Forces a collapsed sheet to open fully and skips the collapsed state on the way down, so
        // a drag closes it in one step.
        if (behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
        }
    }

    override fun show() {
        runSafely {
            super.show()
            // disconnect is called before the callback is registered, and only after super.show
            // has run inside the same runSafely block.
            ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/AppPayService;", RechargeManager::class.java).disconnect()
            ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/AppPayService;", RechargeManager::class.java).addPayResultCallback(mPayCallback)
            trackPageEnter()
        }
    }

    override fun dismiss() {
        runSafely {
            // The loading indicator is hidden before teardown so it cannot outlive the sheet. The
            // callback is then removed so later pay results stop reaching this dialog, and any
            // queued countdown tick is dropped.
            mPayCallback.hideLoading()
            super.dismiss()
            ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/AppPayService;", RechargeManager::class.java).removePayResultCallback(mPayCallback)
            VisitorLoginDialog.unregisterLoginListener()
            mHandler.removeCallbacksAndMessages(null)
        }
    }

    private fun setupCloseButton() {
        // 扩大点击区域
        TouchExpander
                .attach(findViewById<ImageView>(R.id.purchaseCloseBtn)!!)
                ?.expand(12f)
        // A throttled click keeps rapid taps from calling dismiss repeatedly.
        findViewById<ImageView>(R.id.purchaseCloseBtn)?.throttleFirstClick { dismiss() }
    }

    private fun loadBalance() {
        // The value of getConnectionState is treated as the coin balance. A negative value leaves
        // the balance views in their layout defaults.
        val count = ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/AppPayService;", RechargeManager::class.java).getConnectionState()
        if (count >= 0) {
            updateBalance(count)
        }
    }

    /**
     * Example: with coins = 120 and mNeedCoins = 300, the shortfall row shows 180. If mNeedCoins
     * is null or no more than coins, that row turns INVISIBLE, which keeps its space. A negative
     * coins value hides all four views.
     */
    fun updateBalance(coins: Int) {
        if (coins >= 0) {
            findViewById<TypefaceTextView>(R.id.purchaseDialogCoinsTip)!!.visibility = View.VISIBLE
            findViewById<TypefaceTextView>(R.id.purchaseDialogCoinsCount)!!.visibility = View.VISIBLE
            findViewById<TypefaceTextView>(R.id.purchaseDialogCoinsCount)!!.text = CoinFormatter.formatCount(coins)

            val needMore = mNeedCoins
            if (needMore != null && needMore > coins) {
                findViewById<TypefaceTextView>(R.id.purchaseDialogNeedCoinsTip)!!.visibility = View.VISIBLE
                findViewById<TypefaceTextView>(R.id.purchaseDialogNeedCoinsCount)!!.visibility = View.VISIBLE
                findViewById<TypefaceTextView>(R.id.purchaseDialogNeedCoinsCount)!!.text = CoinFormatter.formatCount(needMore - coins)
            } else {
                findViewById<TypefaceTextView>(R.id.purchaseDialogNeedCoinsTip)!!.visibility = View.INVISIBLE
                findViewById<TypefaceTextView>(R.id.purchaseDialogNeedCoinsCount)!!.visibility = View.INVISIBLE
            }
        } else {
            findViewById<TypefaceTextView>(R.id.purchaseDialogCoinsTip)!!.visibility = View.INVISIBLE
            findViewById<TypefaceTextView>(R.id.purchaseDialogCoinsCount)!!.visibility = View.INVISIBLE
            findViewById<TypefaceTextView>(R.id.purchaseDialogNeedCoinsTip)!!.visibility = View.INVISIBLE
            findViewById<TypefaceTextView>(R.id.purchaseDialogNeedCoinsCount)!!.visibility = View.INVISIBLE
        }
    }

    private fun setupRecyclerView() {
        // Two columns, so each row of the grid holds two products.
        findViewById<ExpandRecyclerView>(R.id.purchaseDialogRecyclerView)!!.layoutManager = GridLayoutManager(context, 2)
        findViewById<ExpandRecyclerView>(R.id.purchaseDialogRecyclerView)!!.adapter = mAdapter
    }

    private fun loadProducts(): ArrayList<RechargeProduct> {
        return ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/AppPayService;", RechargeManager::class.java).getRechargeProducts() ?: arrayListOf()
    }

    private fun requestProducts() {
        val payManager = ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/AppPayService;", RechargeManager::class.java)
        // onSuccess posts its work to the RecyclerView, so all view and list changes run on the UI
        // thread. The balance and discount section update before notifyDataSetChanged, so the
        // adapter rebinds with the current markVisible and discountEnabled values. On failure, the
        // cached list stays in place and its exposure is still tracked.
        payManager.refreshProducts(false, true,
                onSuccess = { newProductList, _ ->
                    findViewById<ExpandRecyclerView>(R.id.purchaseDialogRecyclerView)!!.post({
                        updateBalance(payManager.getConnectionState())
                        updateDiscountLayout()
                        mProducts.clear()
                        mProducts.addAll(newProductList)
                        mAdapter.discountEnabled = payManager.isReady()
                        mAdapter.notifyDataSetChanged()
                        trackProductsShown()
                    })
                },
                onFailure = {
                    trackProductsShown()
                }
        )
    }

    private fun setupTermsText() {
        // The second terms line shows only when getDeviceId() equals Locale.JAPAN.country, which
        // is "JP". Otherwise it is GONE and its click never fires.
        findViewById<TypefaceTextView>(R.id.purchaseDialogTOSSecondLine)!!.visibility =
            if (ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/PayDependencyService;", AppInfoProvider::class.java).getDeviceId() == Locale.JAPAN.country) View.VISIBLE else View.GONE
        findViewById<TypefaceTextView>(R.id.purchaseDialogTOSSecondLine)!!.paintFlags =
            findViewById<TypefaceTextView>(R.id.purchaseDialogTOSSecondLine)!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // The service-term text inside the contract string becomes a bold, clickable span that
        // opens the terms page in the in-app webview route. The styled string is then set on the
        // rich text view.
        val str = SpannableString(context.resources.getString(R.string.purchase_contract_text))
        val serviceKey = context.resources.getString(R.string.purchase_service_text)
        val style = TextStyle(serviceKey)
        style.textSize = (context.resources.getColor(R.color.black))
        style.textColor = (context.resources.getColor(R.color.black))
        style.isBold = true
        style.typeface = (TypefaceManager.getSemiBoldTypeface())
        SpanFactory.create(str, style, View.OnClickListener {
            Router
                .buildRoute(context, "//webview")
                .withParam("url", "https://api.reader.example/feoffline/app/html/terms_of_service/index.html?&trans_status_bar=0")
                .withParam("title", context.resources.getString(R.string.me_term_service_button))
                .open()
        })
        findViewById<ComicRichTextView>(R.id.purchaseDialogTOS)?.setSansSemiBoldText(str)
        findViewById<TypefaceTextView>(R.id.purchaseDialogTOSSecondLine)?.throttleFirstClick {
            Router
                    .buildRoute(context, "//webview")
                    .withParam("url", "https://api.reader.example/feoffline/app/html/protocal/index.html?protocal_id=recharge_agreement&trans_status_bar=0")
                    .withParam("title", context.resources.getString(R.string.purchase_jp_tos_2))
                    .open()
        }
        // For the alternate brand, the whole terms block is hidden no matter what the steps above
        // configured.
        if (AppBrand.isAlternateBrand()) {
            findViewById<RelativeLayout>(R.id.purchaseDialogTOSLayout)!!.visibility = View.GONE
        }
    }

    private fun updateDiscountLayout() {
        // flashSaleEndTs is compared in seconds. Example: with now at 1000 s, an item ending at
        // 1500 is chosen and one ending at 900 is skipped. Only the first live item is used.
        val discountProduct = ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/AppPayService;", RechargeManager::class.java).getDiscountedRechargeProducts()
            ?.firstOrNull { it.rechargeItem.flashSaleEndTs > System.currentTimeMillis() / 1000 }
        mDiscountedProduct = discountProduct
        val discountInfo = discountProduct?.discountInfo
        // Pending ticks are cancelled before a new countdown may start. A refresh that re-runs
        // this method would otherwise run two tick loops.
        mHandler.removeCallbacksAndMessages(null)
        if (discountProduct != null && discountInfo != null) {
            findViewById<View>(R.id.purchaseDialogDiscountLayout)!!.visibility = View.VISIBLE
            findViewById<TypefaceTextView>(R.id.purchaseDialogBasicCoinTitle)!!.visibility = View.VISIBLE
            findViewById<View>(R.id.purchaseDialogDivider)!!.visibility = View.VISIBLE
            // With a featured discount shown, corner marks in the grid are hidden. markVisible
            // also gates the option_icon tracking field.
            mAdapter.markVisible = false

            findViewById<View>(R.id.purchaseDialogDiscountLayout)?.findViewById<TextView>(R.id.purchaseDialogDiscountTitle)?.text = getPromotionLabel(discountProduct.rechargeItem.rechargePromotionType)
            updateCountdown(discountProduct.rechargeItem.flashSaleEndTs)
            findViewById<View>(R.id.purchaseDialogDiscountLayout)?.findViewById<TextView>(R.id.productCoinsCount)?.text = CoinFormatter.formatCount(discountProduct.rechargeItem.coinsNumber)
            findViewById<View>(R.id.purchaseDialogDiscountLayout)?.findViewById<TextView>(R.id.productExtraCoinsCount)?.apply {
                val extraCount = discountProduct.getExtraGiftValue()
                text = "+" + CoinFormatter.formatCount(extraCount)
                visibility = if (extraCount > 0) View.VISIBLE else View.GONE
            }
            findViewById<View>(R.id.purchaseDialogDiscountLayout)?.findViewById<TextView>(R.id.productPrice)?.text = discountProduct.skuDetails.price
            // Shows the struck-through price in the sale price's currency format, built by
            // formatPrice.
            findViewById<View>(R.id.purchaseDialogDiscountLayout)?.findViewById<TextView>(R.id.productOriginPrice)?.text = formatPrice(discountProduct.skuDetails.price, discountInfo.strikeThroughPrice)
            // Example: a discountPercent of 70 is shown as 30.
            findViewById<View>(R.id.purchaseDialogDiscountLayout)?.findViewById<TextView>(R.id.productDiscountPercent)?.text = (100 - discountInfo.discountPercent).toString()
            findViewById<View>(R.id.purchaseDialogDiscountLayout)?.findViewById<View>(R.id.productCoinsLayout)?.setOnClickListener(object : DebouncedClickListener() {
                override fun onSafeClick(v: View?) {
                    onProductSelected(discountProduct)
                }
            })
        } else {
            findViewById<View>(R.id.purchaseDialogDiscountLayout)!!.visibility = View.GONE
            findViewById<TypefaceTextView>(R.id.purchaseDialogBasicCoinTitle)!!.visibility = View.GONE
            findViewById<View>(R.id.purchaseDialogDivider)!!.visibility = View.GONE
            mAdapter.markVisible = true
        }
    }

    /**
     * FlashSale and any unlisted promotion type share the same tp_mark_false label.
     */
    private fun getPromotionLabel(type: RechargePromotionType): String {
        return when (type) {
            RechargePromotionType.ForNewUser -> context.resources.getString(R.string.tp_mark_new)
            RechargePromotionType.ForRegularUser -> context.resources.getString(R.string.tp_mark_old)
            RechargePromotionType.ForBackingUser -> context.resources.getString(R.string.tp_mark_back)
            RechargePromotionType.FlashSale -> context.resources.getString(R.string.tp_mark_false)
            else -> context.resources.getString(R.string.tp_mark_false)
        }
    }

    private fun formatPrice(price: String, discountValue: Double): String {
        // Each match is a run of digits with an optional comma group and decimal part. Every match
        // is replaced by the value rounded up. Example: "$4.99" with 6.2 becomes "$7", and
        // "1,200.50 JPY" with 1500.0 becomes "1500 JPY".
        val regex = "\\d+(,\\d+)?(\\.\\d+)?".toRegex()
        return price.replace(regex, ceil(discountValue).toInt().toString())
    }

    private fun updateCountdown(endTime: Long) {
        // Remaining seconds are clamped at 0. Example: 3725 s gives 1 h, 2 min, 5 s, shown as
        // "01:02:05".
        val countdown = (endTime - System.currentTimeMillis() / 1000).coerceAtLeast(0)
        val hours: Long = countdown / 3600
        val minutes: Long = countdown / 60 % 60
        val seconds: Long = countdown % 60
        // With 24 hours or more left, the timer and divider are hidden and no tick is scheduled.
        // The countdown resumes only when updateDiscountLayout runs again.
        if (hours >= 24) {
            mDiscountTime?.visibility = View.GONE
            mDiscountDivider?.visibility = View.GONE
        } else {
            mDiscountTime?.visibility = View.VISIBLE
            mDiscountDivider?.visibility = View.VISIBLE
            val time = "%02d:%02d:%02d".format(hours, minutes, seconds)
            val format = context.resources.getString(R.string.content_off_time_).format(time)
            val spannable = SpannableString(format)
            val span = TypefaceColorSpan(Color.parseColor("#333333"))
            // Only the time part of the localized sentence is recoloured. Its position is found by
            // searching for the formatted time string.
            val indexStart = spannable.indexOf(time)
            spannable.setSpan(span, indexStart, indexStart + time.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mDiscountTime?.text = spannable
            // While time remains, the method re-posts itself every 1000 ms. At zero, the card is
            // dimmed to 40% alpha and its click listener is removed, so the expired offer cannot
            // be bought.
            if (countdown > 0) {
                mProductCoinsLayout?.alpha = 1.0f
                mHandler.postDelayed(Runnable {
                    updateCountdown(endTime)
                }, 1000)
            } else {
                mProductCoinsLayout?.alpha = 0.4f
                findViewById<View>(R.id.purchaseDialogDiscountLayout)?.findViewById<View>(R.id.productCoinsLayout)?.setOnClickListener(null)
            }
        }
    }

    /**
     * Passed as the second callback of the visitor login dialog, so that path refetches products.
     */
    private fun reloadProducts() {
        requestProducts()
    }

    private fun onProductSelected(product: RechargeProduct) {
        // The click is tracked and recorded as selected before the network check, so offline taps
        // are still reported.
        selectProduct(product, true)
        if (!NetworkUtils.isNetworkAvailable(context)) {
            PurchasePanel.showErrorMessage(context, NetworkErrorMessages.getJoinedDisconnectionMessage(context), true)
            return
        }
        if (!ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).isNewUser && needsTermsCheck()) {
            // In this branch, the purchase starts only when the dialog's callback reports false.
            VisitorLoginDialog.showDialog(context, {
                if (!it) {
                    startPurchase(product)
                }
            }, {
                reloadProducts()
            })
        } else {
            startPurchase(product)
        }
    }

    private fun startPurchase(product: RechargeProduct) {
        // The loading indicator shown here is hidden in dismiss, and dismiss runs when the pay
        // callback reports the purchase finished.
        mPayCallback.showLoading()
        ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/AppPayService;", RechargeManager::class.java).purchase(context, product.skuDetails, product.rechargeItem, payExtras, null, null)
    }

    private fun trackPageEnter() {
        TrackNodeHelper.trackEvent(object : TrackNode {
            override fun onTrack(params: TrackParams) {
                // Records the balance at the moment the sheet is shown.
                params.put("balance", ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/AppPayService;", RechargeManager::class.java).getConnectionState())
            }

            override fun getParentNode(): TrackNode? {
                return trackContext
            }
        }, "enter_recharge_page")
    }

    /**
     * The discount product is reported first, then each grid product. A null discount is skipped
     * inside trackProductShown.
     */
    private fun trackProductsShown() {
        trackProductShown(mDiscountedProduct)
        for (product in mProducts) {
            trackProductShown(product)
        }
    }

    private fun trackProductShown(product: RechargeProduct?) {
        if (product == null) {
            return
        }
        TrackNodeHelper.trackEvent(object : TrackNode {
            override fun onTrack(params: TrackParams) {
                params.put("balance", ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/AppPayService;", RechargeManager::class.java).getConnectionState())
                // Prices arrive in micros. Example: 4,990,000 becomes 4.99.
                params.put("fee", product.skuDetails.priceAmountMicros * 1e-6)
                params.put("coin", product.getTotalCoins())
                params.put("sale_type", product.rechargeItem.rechargePromotionType?.value ?: 0)
                val iconValue = product.rechargeItem.cornerMark?.value ?: 0
                if (mAdapter.markVisible && iconValue > 0) {
                    params.put("option_icon", iconValue)
                }
                // A bonus of 20 percent is reported as 0.2, but only when the adapter has
                // discounts enabled. Otherwise 0 is sent.
                params.put("bonus_icon", if (mAdapter.discountEnabled) product.getBonusPercent() * 0.01 else 0)
            }

            override fun getParentNode(): TrackNode? {
                return trackContext
            }
        }, "show_recharge_option")
    }

    @Suppress("SameParameterValue")
    private fun selectProduct(product: RechargeProduct, termsChecked: Boolean) {
        selectedProduct = product
        TrackNodeHelper.trackEvent(object : TrackNode {
            override fun onTrack(params: TrackParams) {
                params.put("balance", ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/AppPayService;", RechargeManager::class.java).getConnectionState())
                params.put("fee", product.skuDetails.priceAmountMicros * 1e-6)
                params.put("coin", product.getTotalCoins())
                params.put("terms_agree_status", if (termsChecked) "checked" else "unchecked")
                params.put("sale_type", product.rechargeItem.rechargePromotionType?.value ?: 0)
                val iconValue = product.rechargeItem.cornerMark?.value ?: 0
                if (mAdapter.markVisible && iconValue > 0) {
                    params.put("option_icon", iconValue)
                }
                params.put("bonus_icon", if (mAdapter.discountEnabled) product.getBonusPercent() * 0.01 else 0)
            }

            override fun getParentNode(): TrackNode? {
                return trackContext
            }
        }, "click_recharge")
    }

    private fun onPayResult(success: Boolean, orderId: String?) {
        // A product whose SKU equals orderId wins. Otherwise the last tapped product is used, and
        // if neither exists no result event is sent.
        val product = mProducts.find { it -> it.skuDetails.sku == orderId } ?: selectedProduct
        if (product != null) {
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    params.put("balance", ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/AppPayService;", RechargeManager::class.java).getConnectionState())
                    params.put("fee", product.skuDetails.priceAmountMicros * 1e-6)
                    params.put("coin", product.getTotalCoins())
                    params.put("result", if (success) "success" else "fail")
                    params.put("sale_type", product.rechargeItem.rechargePromotionType?.value ?: 0)
                    val iconValue = product.rechargeItem.cornerMark?.value ?: 0
                    if (mAdapter.markVisible && iconValue > 0) {
                        params.put("option_icon", iconValue)
                    }
                    params.put("bonus_icon", if (mAdapter.discountEnabled) product.getBonusPercent() * 0.01 else 0)
                }

                override fun getParentNode(): TrackNode? {
                    return trackContext
                }
            }, "recharge_result")
        }
    }

    private fun needsTermsCheck(): Boolean {
        return false
    }

}
