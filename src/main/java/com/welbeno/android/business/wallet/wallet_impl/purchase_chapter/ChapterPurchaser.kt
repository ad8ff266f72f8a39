/*
 * Unlocks a paid chapter by checking the coin balance through the pay service, then showing a
 * chapter purchase dialog, opening the coin purchase panel, or sending a purchase request straight
 * to the trade API. The request body is serialized with Gson, passed through EncryptorUtil and
 * hex-encoded before it is sent. Results come back through the lambdas on ChapterPurchaseParams:
 * onSwitch on success, onCount on failure with the error code value or null, and onDismiss when
 * the panel closes. The public wrappers copy the params and wrap these lambdas to add loading
 * dialogs, toasts and "purchase_result" tracking before calling the caller's own lambdas.
 */
package com.welbeno.android.business.wallet.wallet_impl.purchase_chapter

import android.app.Activity
import android.app.Dialog
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.frameworks.encryptor.EncryptorUtil
import com.welbeno.android.api.TradeApi
import com.welbeno.android.business.paymark.paymark_api.callback.PayMarkCallbackRegistry
import com.welbeno.android.business.wallet.wallet_api.ChapterPurchaseParams
import com.welbeno.android.business.wallet.wallet_impl.purchase_panel.PurchasePanel
import com.welbeno.android.business_wallet_wallet_impl.R
import com.welbeno.android.common.extensions.safeDismiss
import com.welbeno.android.common.extensions.safeShow
import com.welbeno.android.common.ui.dialog.LoadingDialogFactory
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.AutoUnlockNextStatus
import com.welbeno.android.model.DevicePlatform
import com.welbeno.android.model.ItemPrice
import com.welbeno.android.model.PurchaseItemReqData
import com.welbeno.android.model.PurchaseItemRequest
import com.welbeno.android.tech.pay_api.RechargeManager
import com.welbeno.android.tech.pay_api.AppInfoProvider
import com.dorteria.android.common.view.NetworkErrorMessages
import com.google.gson.Gson
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import my.maya.android.sdk.service_seek.ServiceLocator

object ChapterPurchaser {

    /**
     * isPurchased receives needPay from unlockChapter, so the first branch runs only when a known
     * balance is below the chapter price.
     */
    private fun showPurchaseDialog(activity: Activity, config: ChapterPurchaseParams, isPurchased: Boolean) {
        if (isPurchased) {
            // The dialog is created first, the purchase panel opens, then the dialog is shown again shortly after
            val dialog = PurchaseChapterDialog(
                activity,
                config
            )
            dialog.show()
            dialog.hide()
            showPurchasePanel(activity, config)
            dialog.window?.decorView?.postDelayed({ dialog.show() }, 500)
        } else {
            PurchaseChapterDialog(
                activity,
                config
            ).show()
        }
    }

    /**
     * The panel is asked for the real chapter price as needCount and gets config.onDismiss, which
     * the purchase entry points replace in a copy so that closing the panel continues the
     * purchase.
     */
    fun showPurchasePanel(activity: Activity, config: ChapterPurchaseParams) {
        val trackTool = object : TrackNode {
            override fun onTrack(params: TrackParams) {
                params.put("book_id", config.bookId)
                params.put(
                    "genre", config.position
                )
                params.put("recharge_entrance", config.clickPosition)
            }

        }
        val paramsMap = hashMapOf<String, String>()
        paramsMap["from_page"] = config.clickPosition
        paramsMap["from_book_id"] = config.bookId
        PurchasePanel.checkPurchaseAndShow(
            activity = activity,
            extra = paramsMap,
            needCount = config.getRealChapterPrice(),
            trackNode = trackTool,
            productId = "reader",
            onDismiss = config.onDismiss
        )
    }


    /**
     * Both queryProducts callbacks switch to the UI thread, dismiss the loading dialog if one was
     * made, and call callback once. On the error path the value handed to callback comes from
     * payService.getConnectionState().
     */
    private fun showLoadingAndPay(activity: Activity, hasItemsPrice: Boolean, showLoading: Boolean, callback: (balance: Int) -> Unit) {
        val loadingDialog: Dialog? = if (showLoading) LoadingDialogFactory.createLoadingDialog(activity) else null
        loadingDialog?.safeShow()
        val payService = ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/AppPayService;", RechargeManager::class.java)
        payService.queryProducts(hasItemsPrice,
            { balance ->
                activity.runOnUiThread {
                    loadingDialog?.safeDismiss()
                    // A null balance becomes -1, so callers that test balance >= 0 treat it as not
                    // short of coins.
                    callback(balance ?: -1)
                }
            }
        ) { state ->
            activity.runOnUiThread {
                loadingDialog?.safeDismiss()
                callback(payService.getConnectionState())
            }
        }
    }

    fun unlockChapter(activity: Activity, config: ChapterPurchaseParams) {
        showLoadingAndPay(activity, false, true) { balance ->
            val needPay = balance >= 0 && balance < config.getRealChapterPrice()
            showPurchaseDialog(activity, config, needPay)
        }
    }


    fun requestPurchase(config: ChapterPurchaseParams) {
        // One timestamp is shared by the price and discount checks, so both are judged at the same
        // instant.
        val timestamp = System.currentTimeMillis()
        val payDependencyService = ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/PayDependencyService;", AppInfoProvider::class.java)
        val reqData = PurchaseItemReqData()
        reqData.userID = payDependencyService.getAppName()
        reqData.bookID = config.bookId
        reqData.itemPrices = arrayOf(
            ItemPrice().apply {
                itemID = config.chapterId
                chapterPrice = config.getRealChapterPrice(timestamp)
            }
        ).asList()
        reqData.devicePlatform = DevicePlatform.ANDROID.value
        reqData.appID = payDependencyService.getVersionCode()
        reqData.deviceID = payDependencyService.getAppVersion()
        // The promotion ID is sent only when a discount is active at that timestamp, and null
        // otherwise.
        reqData.promotionID = if (config.hasDiscount(timestamp)) config.promotionInfo?.promotionID else null
        val jsonString = Gson().toJson(reqData)
        val byteArray = jsonString.toByteArray()
        val request = PurchaseItemRequest()
        request.data = toEncryptedHex(byteArray)
        // checked is a nullable Boolean: true and false pick explicit auto-unlock states, and null
        // sends Default, which purchaseWithCallbacks relies on.
        request.autoUnlockNextChapter = when (config.checked) {
            true -> AutoUnlockNextStatus.AutoUnlock
            false -> AutoUnlockNextStatus.NotAutoUnlock
            else -> AutoUnlockNextStatus.Default
        }
        // The request runs on the io scheduler and its result is handled on the main thread. A
        // success code calls onSwitch, reports the lock status and refreshes products. Another
        // code passes its value to onCount. A thrown error calls onCount(null).
        TradeApi.purchaseItem(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ resp ->
                if (resp.code == ApiErrorCode.SUCCESS) {
                    config.onSwitch?.invoke(config.checked)
                    ServiceLocator.getService(
                        "Lcom/welbeno/android/business/paymark/paymark_api/lock_status/ILockStatusService;",
                        PayMarkCallbackRegistry::class.java
                    ).reportEvent(config.position, config.bookId, config.chapterId)
                    ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/AppPayService;", RechargeManager::class.java)
                        .queryProducts(false, null, null)
                } else {
                    config.onCount?.invoke(resp.code?.value)
                }
            }, {
                config.onCount?.invoke(null)
            })
    }

    /**
     * Each byte of the EncryptorUtil output becomes two lowercase hex digits, for example 10 gives
     * "0a" and -1 gives "ff", so the string is twice the output length.
     */
    fun toEncryptedHex(byteArray: ByteArray): String {
        return EncryptorUtil.a(byteArray, byteArray.size).joinToString("") { "%02x".format(it) }
    }

    /**
     * Here no loading dialog is shown. Because there is no balance >= 0 check, a -1 balance is
     * below any price of zero or more and takes the short-of-coins branch. When
     * showBuyCoinsWhenNotEnough is false, that branch does nothing.
     */
    fun unlockOrBuyCoins(activity: Activity, showBuyCoinsWhenNotEnough: Boolean, config: ChapterPurchaseParams) {
        showLoadingAndPay(activity, true, false) { balance ->
            if (balance < config.getRealChapterPrice()) {
                if (showBuyCoinsWhenNotEnough) {
                    // The copy keeps the caller's onDismiss untouched. Closing the panel tries the
                    // purchase whether or not coins were bought, then calls the original
                    // onDismiss.
                    showPurchasePanel(activity, config.copy().apply {
                        onDismiss = {
                            purchaseWithCallbacks(activity, config)
                            config.onDismiss?.invoke()
                        }
                    })
                }
            } else {
                purchaseWithCallbacks(activity, config)
            }
        }
    }

    /**
     * The wrapped callbacks track the result, show the auto-purchase toast, and then call the
     * caller's lambdas. Tracking reads the original config, so is_auto_buy reflects the caller's
     * checked value even though the request is sent with null.
     */
    private fun purchaseWithCallbacks(activity: Activity, config: ChapterPurchaseParams) {
        requestPurchase(config.copy().apply {
            onSwitch = {
                reportPurchaseUnlockStatus(config, true)
                ToastUtils.showIconToast(activity, R.string.Auto_purchase_toast_text)
                config.onSwitch?.invoke(it)
            }
            onCount = {
                reportPurchaseUnlockStatus(config, false)
                ToastUtils.showFailedToast(activity, R.string.Auto_purchase_fail_text)
                config.onCount?.invoke(it)
            }
            // With checked null, the request sends Default, and the success path passes null to
            // the caller's onSwitch.
            checked = null
        })
    }

    fun reportPurchaseUnlockStatus(config: ChapterPurchaseParams, result: Boolean) {
        val trackTool = object : TrackNode {
            // Linking to config.trackTool as source node lets the event carry the caller's
            // tracking parameters as well as those set here.
            override fun getSourceNode(): TrackNode? = config.trackTool

            override fun onTrack(params: TrackParams) {
                params.put("purchase_type", "single_group_purchase")
                params.put("group_cnt", 1)
                // is_auto_buy is 0 only when checked is false; both true and null give 1.
                params.put("is_auto_buy", if (config.checked == false) 0 else 1)
                params.put("result", if (result) "success" else "fail")
            }
        }
        TrackNodeHelper.trackEvent(trackTool, "purchase_result")
    }

    /**
     * The loading dialog shows before the request and is dismissed first in both wrapped
     * callbacks. A failure shows a disconnection message when offline, opens the coin panel for a
     * balance-not-enough code when allowed, and otherwise shows the generic failure toast.
     */
    fun purchaseWithLoading(activity: Activity, showBuyCoinsWhenNotEnough: Boolean, config: ChapterPurchaseParams) {
        val loadingDialog = LoadingDialogFactory.createLoadingDialog(activity)
        loadingDialog.safeShow()
        requestPurchase(config.copy().apply {
            onSwitch = {
                loadingDialog.safeDismiss()
                reportPurchaseUnlockStatus(config, true)
                ToastUtils.showIconToast(activity, R.string.unlock_success_text)
                config.onSwitch?.invoke(it)
            }
            onCount = {
                loadingDialog.safeDismiss()
                reportPurchaseUnlockStatus(config, false)
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.showFailedToastText(activity, NetworkErrorMessages.getJoinedDisconnectionMessage(activity))
                } else if (showBuyCoinsWhenNotEnough) {
                    // it is null when the request threw, which never matches the balance code, so
                    // it falls to the generic toast.
                    if (it == ApiErrorCode.TRADE_BALANCE_NOT_ENOUGH.value) {
                        showPurchasePanel(activity, config)
                    } else {
                        ToastUtils.showFailedToast(activity, R.string.unlock_fail1_text)
                    }
                } else {
                    ToastUtils.showFailedToast(activity, R.string.unlock_fail1_text)
                }
                config.onCount?.invoke(it)
            }
        })
    }

    /**
     * This is like unlockChapter but buys directly instead of showing the dialog. After the panel
     * closes, the retry passes false, so a balance that is still short shows a failure toast
     * rather than reopening the panel.
     */
    fun purchaseAfterBalanceCheck(activity: Activity, config: ChapterPurchaseParams) {
        showLoadingAndPay(activity, false, true) { balance ->
            val needPay = balance >= 0 && balance < config.getRealChapterPrice()
            if (needPay) {
                showPurchasePanel(activity, config.copy().apply {
                    onDismiss = {
                        purchaseWithLoading(activity, false, config)
                        config.onDismiss?.invoke()
                    }
                })
            } else {
                purchaseWithLoading(activity, false, config)
            }
        }
    }

}
