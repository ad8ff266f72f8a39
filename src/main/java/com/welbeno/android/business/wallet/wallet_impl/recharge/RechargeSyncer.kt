/*
 * Sends recharge identity data to the server so it can be bound to the user. The code reads values
 * from AppInfoProvider, serialises them to JSON with Gson and encrypts the bytes. It then
 * hex-encodes the result and posts it through TradeApi. The request runs on the io scheduler, and
 * its outcome is delivered on the main thread. A server SUCCESS code marks RechargeManager as
 * refreshing and then calls onSuccess. Any other code is passed to onError, and a transport
 * failure calls onError with null.
 */
package com.welbeno.android.business.wallet.wallet_impl.recharge

import com.bytedance.frameworks.encryptor.EncryptorUtil
import com.welbeno.android.api.TradeApi
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.SyncRechargeInfoToUIDData
import com.welbeno.android.model.SyncRechargeInfoToUIDRequest
import com.welbeno.android.model.SyncRechargeInfoToUIDResp
import com.welbeno.android.tech.pay_api.AppInfoProvider
import com.welbeno.android.tech.pay_api.RechargeManager
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import my.maya.android.sdk.service_seek.ServiceLocator

object RechargeSyncer {
    fun syncRechargeInfo(onSuccess: (() -> Unit)?, onError: ((Int?) -> Unit)?) {
        val dependency = ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/PayDependencyService;", AppInfoProvider::class.java)
        val data = SyncRechargeInfoToUIDData().apply {
            deviceID = dependency.getAppVersion()
            appID = dependency.getVersionCode()
        }
        // These are the plain JSON bytes; encryption happens in encryptToHex.
        val encryptedData = Gson().toJson(data).toByteArray()
        val body = SyncRechargeInfoToUIDRequest().apply {
            this.data = encryptToHex(encryptedData)
        }

        TradeApi.syncRechargeInfoToUid(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                SyncSuccessHandler(onSuccess, onError),
                SyncErrorHandler(onError)
            )
    }

    // Encrypts the payload and encodes the result as lowercase hex.
    private fun encryptToHex(bytes: ByteArray): String {
        val bedBug = EncryptorUtil.a(bytes, bytes.size)
        // Each byte becomes exactly two hex digits, and %x treats a negative Byte as unsigned, so
        // the byte -1 becomes "ff" and 10 becomes "0a".
        return bedBug
            .fold(StringBuilder()) { sb, b -> sb.append(String.format("%02x", b)) }
            .toString()
    }

    private class SyncErrorHandler(
        private val onError: ((Int?) -> Unit)?
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // Null tells the caller there was no server response, as opposed to a server error
            // code.
            onError?.invoke(null)
        }
    }

    private class SyncSuccessHandler(
        private val onSuccess: (() -> Unit)?,
        private val onError: ((Int?) -> Unit)?
    ) : Consumer<SyncRechargeInfoToUIDResp> {
        override fun accept(data: SyncRechargeInfoToUIDResp) {
            if (data.code == ApiErrorCode.SUCCESS) {
                // The refreshing flag is set before onSuccess runs, so the callback already sees
                // the manager in that state.
                ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/AppPayService;", RechargeManager::class.java).setRefreshing(true)
                onSuccess?.invoke()
            } else {
                // A null code also reaches onError as null, which looks the same as a transport
                // failure.
                onError?.invoke(data.code?.value)
            }
        }
    }
}
