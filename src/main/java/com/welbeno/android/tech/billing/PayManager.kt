/*
 * Keeps the user's wallet balance as a process-wide pay status, where -1 means unknown. It fetches
 * that status from the trade API, caches it, and pushes each change to the registered
 * PaymentListener objects. A successful response stores the first-recharge flag and the balance
 * before the caller's success callback runs, so listeners are notified first. reset returns
 * everything to the unknown state.
 */
package com.welbeno.android.tech.billing

import com.welbeno.android.api.TradeApi
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.GetUserWalletInfoRequest
import com.welbeno.android.model.GetUserWalletInfoResp
import com.welbeno.android.model.UserWalletInfo
import com.welbeno.android.tech.pay_api.PaymentListener
import io.reactivex.functions.Consumer

object PayManager {
    private val listeners: MutableList<PaymentListener> = mutableListOf()

    @Volatile
    private var firstRechargeFlag: Boolean? = null

    @Volatile
    private var statusTimestamp: Long = -1L

    @Volatile
    private var payStatus: Int = -1

    fun setPayStatus(value: Int) {
        // Setting the same value twice notifies no one.
        if (payStatus == value) return
        payStatus = value
        // The timestamp records only known statuses: setPayStatus(-1) leaves it as it was, which
        // is why reset clears it itself.
        if (payStatus != -1) {
            statusTimestamp = System.currentTimeMillis()
        }
        listeners.forEach {
            it.onPayResult(payStatus)
        }
    }

    fun setFirstRechargeFlag(flg: Boolean?) {
        firstRechargeFlag = flg
    }

    /**Query current pay status**/
    fun queryPayStatus(isDirty: Boolean, successCallback: ((payState: Int?) -> Unit)?, failedCallback: ((errorCode: Int?) -> Unit)?) {
        // The cached path: with payStatus 50 and isDirty true, success gets 50 at once; with
        // isDirty false, or with payStatus -1, the wallet is fetched.
        if (payStatus >= 0 && isDirty) {
            successCallback?.invoke(payStatus)
            return
        }
        fetchWalletInfo({
            successCallback?.invoke(it.balance)
        }, {
            failedCallback?.invoke(it)
        })
    }

    fun getPayStatus(): Int {
        return payStatus
    }

    fun reset() {
        statusTimestamp = -1L
        firstRechargeFlag = null
        // Called last, so listeners see -1 only after the timestamp and flag are already cleared.
        setPayStatus(-1)
    }

    private fun fetchWalletInfo(success: ((info: UserWalletInfo) -> Unit)?, error: ((errorCode: Int?) -> Unit)?) {
        // The request runs on the io scheduler, and both handlers run on the Android main thread.
        TradeApi.getUserWalletInfo(GetUserWalletInfoRequest())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(ResponseHandler(success, error), ErrorHandler(error))
    }

    /**
     * Reports success only when the code is SUCCESS and data is present; otherwise error gets the
     * response code's value, which can be null.
     */
    private class ResponseHandler(private val success: ((info: UserWalletInfo) -> Unit)?, private val error: ((code: Int?) -> Unit)?) : Consumer<Any> {

        override fun accept(t: Any) {
            // Fails with a ClassCastException for any other emitted type.
            val resp = t as GetUserWalletInfoResp
            when (resp.code) {
                ApiErrorCode.SUCCESS -> {
                    if (resp.data != null) {
                        setFirstRechargeFlag(resp.data.userFirstRecharge)
                        setPayStatus(resp.data.balance)
                        success?.invoke(resp.data)
                    } else {
                        error?.invoke(resp.code?.value)
                    }
                }
                else -> {
                    error?.invoke(resp.code?.value)
                }
            }
        }
    }

    /**
     * Stream errors reach the caller as a null code, which keeps them apart from API error codes.
     */
    private class ErrorHandler(val action: ((code: Int?) -> Unit)?) : Consumer<Any> {
        override fun accept(t: Any) {
            action?.invoke(null)
        }
    }

    fun addListener(listener: PaymentListener, callOnAdd: Boolean) {
        // A listener added twice is stored once, but callOnAdd still calls it on every add.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
        if (callOnAdd) {
            // Sends the current status even when it is -1.
            listener.onPayResult(getPayStatus())
        }
    }

    fun removeListener(listener: PaymentListener) {
        listeners.remove(listener)
    }
}
