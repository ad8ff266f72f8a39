/*
 * Opens the purchase dialog from any activity after making sure the recharge product list is
 * loaded, and reports failures as an alert dialog or a toast. checkPurchaseAndShow gets
 * RechargeManager from the service locator and calls consumePurchase with the product id. If
 * products are already there, it shows PurchaseDialog at once. If not, a loading dialog stays up
 * while refreshProducts runs. Both refresh callbacks go back to the UI thread, close the loading
 * dialog, and end in createAndShowDialog or one of the error helpers. showDialog skips the product
 * check.
 */
package com.welbeno.android.business.wallet.wallet_impl.purchase_panel

import android.app.Activity
import com.welbeno.android.business_wallet_wallet_impl.R
import com.welbeno.android.common.extensions.safeDismiss
import com.welbeno.android.common.extensions.safeShow
import com.welbeno.android.common.ui.dialog.LoadingDialogFactory
import com.welbeno.android.common.ui.dialog.OneButtonDialogBuilder2
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.tech.pay_api.RechargeManager
import com.alvabex.lib.track.TrackNode
import my.maya.android.sdk.service_seek.ServiceLocator

object PurchasePanel {
    val paramInvalidCode = ApiErrorCode.PARAM_INVALID.value

    fun checkPurchaseAndShow(
            activity: Activity,
            extra: HashMap<String, String>?,
            needCount: Int?,
            trackNode: TrackNode?,
            productId: String?,
            onDismiss: (() -> Unit?)? = null
    ) {
        // The service is looked up by a type-descriptor string plus the RechargeManager interface
        // on every call, so this object keeps no instance.
        val rechargeManager = ServiceLocator.getService(
                "Lcom/welbeno/android/tech/pay_api/AppPayService;",
                RechargeManager::class.java
        )
        rechargeManager.consumePurchase(productId)
        // A null product list counts as empty, because `== true` is false for null, so both cases
        // lead to a refresh.
        if (rechargeManager.getRechargeProducts()?.isNotEmpty() == true) {
            createAndShowDialog(activity, extra, needCount, trackNode, onDismiss)
        } else {
            val loadingDialog = LoadingDialogFactory.createLoadingDialog(activity)
            loadingDialog.safeShow()
            rechargeManager.refreshProducts(false, false, { productList, _ ->
                activity.runOnUiThread {
                    loadingDialog.safeDismiss()
                    // A finishing or destroyed activity can't host a new dialog window, so the
                    // result is dropped once the loading dialog is closed.
                    if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread
                    if (productList.isNotEmpty()) {
                        createAndShowDialog(activity, extra, needCount, trackNode, onDismiss)
                    } else {
                        // A refresh that succeeds but returns no products shows the
                        // passport-failure text in an alert dialog.
                        showErrorMessageRes(activity, R.string.fail_passport_text, true)
                    }
                }
            }, { errorCode ->
                activity.runOnUiThread {
                    loadingDialog.safeDismiss()
                    // Error code 3 gets the same alert dialog as an empty product list. Every
                    // other code gets the network-failure text as a toast.
                    when (errorCode) {
                        3 -> {
                            showErrorMessageRes(activity, R.string.fail_passport_text, true)
                        }
                        else -> {
                            showErrorMessageRes(activity, R.string.fail_network_text, false)
                        }
                    }
                }
            })
        }
    }

    fun showDialog(activity: Activity, extra: HashMap<String, String>?, needCount: Int?, trackNode: TrackNode?, onDismiss: (() -> Unit?)?) {
        createAndShowDialog(activity, extra, needCount, trackNode, onDismiss)
    }

    private fun createAndShowDialog(activity: Activity, extra: HashMap<String, String>?, needCount: Int?, trackNode: TrackNode?, onDismiss: (() -> Unit?)?) {
        val dialog = PurchaseDialog(activity, extra, needCount, trackNode)
        // The dismiss listener is set only when a callback is given, so a null onDismiss leaves
        // the dialog's listener as it was.
        onDismiss?.let { onDismissAction ->
            dialog.setOnDismissListener {
                onDismissAction()
            }
        }
        dialog.show()
    }

    fun showErrorMessage(activity: Activity, message: String, useAlertDialog: Boolean) {
        if (useAlertDialog) {
            // Only the alert path checks the activity state, because only it opens a window on the
            // activity.
            if (activity.isFinishing || activity.isDestroyed) return
            val dialog = OneButtonDialogBuilder2(activity)
                .setTitle(activity.resources.getString(R.string.purchase_network_fail_text))
                .setContent(message)
                .setTitleTypeface(TypefaceManager.getBoldTypeface())
                .setContentTypeface(TypefaceManager.getSemiBoldTypeface())
                .setActionText(activity.resources.getString(R.string.purchase_fail_network_button))
                .build()
            dialog.show()
        } else {
            ToastUtils.showFailedToastText(activity, message)
        }
    }

    fun showErrorMessageRes(activity: Activity, messageId: Int, useAlertDialog: Boolean) {
        showErrorMessage(activity, activity.resources.getString(messageId), useAlertDialog)
    }
}
