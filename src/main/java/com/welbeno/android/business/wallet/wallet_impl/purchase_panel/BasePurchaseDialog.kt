/*
 * Turns payment callbacks from PayResultAdapter into purchase UI: a loading dialog, error
 * messages, a success toast, and calls to subclass hooks (onFoodError, onPurchaseResult,
 * onPurchaseFinished, setLoading). The shared state is loadingDialog. showLoading creates it when
 * onOrderStatusChangedWithMessage reports errorCode 0, and most other outcomes dismiss it. Dialog
 * and message work is posted through activity.runOnUiThread, while setLoading and most
 * onPurchaseResult calls run on whichever thread delivered the callback. Failures go through
 * showPurchaseError, which maps a numeric code to a message resource.
 */
package com.welbeno.android.business.wallet.wallet_impl.purchase_panel

import android.app.Activity
import android.app.Dialog
import com.bytedance.common.utility.k
import com.welbeno.android.business_wallet_wallet_impl.R
import com.welbeno.android.common.extensions.safeDismiss
import com.welbeno.android.common.extensions.safeShow
import com.welbeno.android.common.ui.dialog.LoadingDialogFactory
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.model.OrderStatus
import com.welbeno.android.tech.pay_api.PayResultAdapter
import com.dorteria.android.common.view.NetworkErrorMessages

abstract class BasePurchaseDialog constructor(
     context: Activity
) : PayResultAdapter() {
    /**
     * Holds the current loading dialog. Dismissing it does not clear this field, so showLoading
     * checks isShowing rather than null.
     */
    private var loadingDialog: Dialog? = null

    val activity: Activity = context

    override fun onSkuStatusChanged(skuId: String, orderId: String?, status: Int?) {
        super.onSkuStatusChanged(skuId, orderId, status)
        // A status equal to PurchasePanel.paramInvalidCode shows fail_food_text directly instead
        // of going through the code table, and this path does not call onPurchaseResult.
        if (status == PurchasePanel.paramInvalidCode) {
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    loadingDialog?.let { it.safeDismiss() }
                    onFoodError()
                    PurchasePanel.showErrorMessageRes(activity, R.string.fail_food_text, true)
                }
            })
        } else {
            // Every other status goes through the code table. A null status lands in its else
            // branch.
            showPurchaseError(status)
        }
        // Runs on the callback thread right after posting, so the subclass sees loading end before
        // the dialog is actually dismissed.
        setLoading(false)
    }

    override fun onCodeReported(retCode: Int?) {
        super.onCodeReported(retCode)
        showPurchaseError(retCode)
        // Every reported code counts as a failure, with no SKU attached.
        onPurchaseResult(false, null)
        setLoading(false)
    }

    override fun onSubscriptionRenewed(skuId: String, orderId: String?, renewedTime: Long, expiredTime: Long) {
        super.onSubscriptionRenewed(skuId, orderId, renewedTime, expiredTime)

        // A renewal only dismisses the dialog. It reports no result and leaves the loading state
        // alone.
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                loadingDialog?.let { it.safeDismiss() }
            }
        })
    }

    override fun onOrderStatusChangedWithMessage(errorCode: Int, sku: String?, channelOrderId: String, message: String?) {
        super.onOrderStatusChangedWithMessage(errorCode, sku, channelOrderId, message)
        // Here errorCode 0 starts the loading dialog rather than finishing the purchase. Nonzero
        // codes do nothing.
        if (errorCode== 0) {
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    showLoading()
                }
            })
        }

    }

    override fun onOrderStatusChangedWithCode(errorCode: Int, sku: String?, channelOrderId: String, status: Int?) {
        super.onOrderStatusChangedWithCode(errorCode, sku, channelOrderId, status)
        // Ends loading without calling onPurchaseResult, so the outcome has to come from another
        // callback.
        if (errorCode== 0) {
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    loadingDialog?.let { it.safeDismiss() }
                }
            })
            setLoading(false)
        }
    }

    override fun onOrderStatusChangedWithMessageCode(errorCode: Int, sku: String?, channelOrderId: String, message: String?, status: Int?) {
        super.onOrderStatusChangedWithMessageCode(errorCode, sku, channelOrderId, message, status)
        // With errorCode 0, the status is shown through the code table and the purchase is
        // reported as failed for this sku.
        if (errorCode == 0) {
            showPurchaseError(status)
            onPurchaseResult(false, sku)
            setLoading(false)
        }
    }

    override fun onOrderStatusFull(errorCode: Int, sku: String?, channelOrderId: String, originalJson: String?, status: Int?, purchaseTime: Long) {
        super.onOrderStatusFull(errorCode, sku, channelOrderId, originalJson, status, 0L)
        if (errorCode == 0) {
            // Any status other than OrderStatus.Success shows the null-code message. A success
            // only reports the result and leaves the dialog and the loading state to other
            // callbacks.
            if (status != OrderStatus.Success.value) {
                showPurchaseError(null)
                onPurchaseResult(false, sku)
                setLoading(false)
            } else {
                onPurchaseResult(true, sku)
            }
        }
    }
    override fun onOrderStatusChangedWithTime(errorCode: Int, sku: String?, channelOrderId: String, purchaseTime: Long) {
        super.onOrderStatusChangedWithTime(errorCode, sku, channelOrderId, purchaseTime)
        if (errorCode == 0) {
            // 购买成功：1、关闭loading，2、给用户toast提示成功
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    loadingDialog?.let { it.safeDismiss() }
                    ToastUtils.showIconToast(activity, R.string.purchase_success_text)
                    // The only success path that reaches onPurchaseFinished, with cancelled false
                    // and isUpgrade true.
                    onPurchaseFinished(false,true)
                }
            })
            // Called before the posted block runs, so the loading state is already false while the
            // success toast is pending.
            setLoading(false)

        }
    }
    override fun onOrderFailedWithCode(errorCode: Int, sku: String?, channelOrderId: String, replyCode: String?, status: Int?){
        super.onOrderFailedWithCode(errorCode, sku, channelOrderId, replyCode, status)
        // With errorCode 0, the status goes through the code table and the purchase is reported as
        // failed.
        if(errorCode==0){
            showPurchaseError(status)
            onPurchaseResult(false, sku)
            setLoading(false)
        }
    }



    /**
     * Always dismisses the loading dialog first, then picks a message by code. Code 1 alone calls
     * onPurchaseFinished(true, false) and passes false as the third argument. Code 4 also calls
     * onFoodError, matching the paramInvalidCode path.
     */
    private fun showPurchaseError(code: Int?) {
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                loadingDialog?.let { it.safeDismiss() }

                when (code) {
                    1 -> {
                        PurchasePanel.showErrorMessageRes(activity, R.string.purchase_cancelled_text, false)
                        onPurchaseFinished(true, false)
                    }
                    7,
                    8 -> {
                        PurchasePanel.showErrorMessageRes(activity, R.string.fail_order_text, true)
                    }
                    4 -> {
                        onFoodError()
                        PurchasePanel.showErrorMessageRes(activity, R.string.fail_food_text, true)
                    }
                    2 -> {
                        PurchasePanel.showErrorMessageRes(activity, R.string.fail_equipment_text, true)
                    }
                    -1,
                    -3 -> {
                        PurchasePanel.showErrorMessage(activity,
                                NetworkErrorMessages.getJoinedDisconnectionMessage(activity), true)
                    }
                    else -> {
                        // Code 3 is checked only inside this branch. For example, code 3 with
                        // k.b(activity) true shows fail_passport_text, code 5 shows
                        // fail_server_text, and either code with k.b(activity) false shows the
                        // joined disconnection message.
                        if (k.b(activity)) {
                            if (code == 3) {
                                PurchasePanel.showErrorMessageRes(activity, R.string.fail_passport_text, true)
                            } else {
                                PurchasePanel.showErrorMessageRes(activity, R.string.fail_server_text, true)
                            }
                        } else {
                            PurchasePanel.showErrorMessage(activity,
                                    NetworkErrorMessages.getJoinedDisconnectionMessage(activity), true)
                        }
                    }
                }
            }
        })
    }

    /**
     * Keeps a dialog that is still showing, so repeated calls give one dialog. Otherwise it
     * dismisses the stale one and creates a new one. Callers in this class reach it through
     * runOnUiThread.
     */
    fun showLoading() {
        val dialog = loadingDialog
        if (dialog == null || !dialog.isShowing) {
            loadingDialog?.let { it.safeDismiss() }
            loadingDialog = LoadingDialogFactory.createLoadingDialog(activity)
            loadingDialog?.let { it.safeShow() }
        }
    }

    /**
     * Keeps the reference, so the next showLoading sees it is not showing and builds a fresh
     * dialog.
     */
    fun hideLoading() {
        loadingDialog?.let { it.safeDismiss() }
    }

    /**
     * Called before fail_food_text is shown, both from the paramInvalidCode status and from code
     * 4.
     */
    abstract fun onFoodError()

    /**
     * rechargeId receives the callback's sku, or null from onCodeReported.
     */
    abstract fun onPurchaseResult(succeed: Boolean, rechargeId: String?)

    open fun onPurchaseFinished(cancelled: Boolean, isUpgrade: Boolean){}

    /**
     * Called directly on the callback thread, not posted to the UI thread, so overrides that touch
     * views must switch threads themselves.
     */
    open fun setLoading(isLoading: Boolean){}
}
