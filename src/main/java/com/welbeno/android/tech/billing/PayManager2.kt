/*
 * Runs a Google Play in-app purchase from start to finish and reports each stage to registered
 * PayResultAdapter listeners. launchPurchase first creates an order on the server, then starts the
 * billing flow with the returned order id. Purchase updates from BillingManager arrive in
 * onPurchasesUpdated: source 0 goes straight to handleConsume (receipt check, delay, status
 * check), and source 1 goes to handlePurchase, which checks status first. Only an
 * OrderStatus.Success result reaches acknowledgePurchase, which consumes the purchase through
 * BillingManager. Server requests are turned into Gson JSON, passed through EncryptorUtil.a and
 * hex-encoded, and their responses are handled on the RxJava io scheduler, so callbacks and
 * listener calls run off the main thread.
 */
package com.welbeno.android.tech.billing

import android.app.Activity
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.bytedance.frameworks.encryptor.EncryptorUtil
import com.welbeno.android.api.TradeApi
import com.welbeno.android.model.APITradeInfo
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.CheckReceiptDataReqData
import com.welbeno.android.model.CheckReceiptDataRequest
import com.welbeno.android.model.CheckTradeStatusRequest
import com.welbeno.android.model.CreateBizOrderReqData
import com.welbeno.android.model.CreateBizOrderRequest
import com.welbeno.android.model.DevicePlatform
import com.welbeno.android.model.I18nPayChannel
import com.welbeno.android.model.OrderStatus
import com.welbeno.android.model.RechargeItem
import com.welbeno.android.tech.pay_api.AppInfoProvider
import com.welbeno.android.tech.pay_api.PayResultAdapter
import com.google.gson.Gson
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * A Kotlin object runs its init block on first access, so the BillingManager listener and
 * IapTracker are registered only once PayManager2 is first used.
 */
object PayManager2 {
  /**
   * Callbacks iterate this list on io threads while add and remove may run elsewhere.
   * CopyOnWriteArrayList iterates over a snapshot, so a concurrent change never breaks a forEach
   * that is in progress.
   */
  private val listeners = CopyOnWriteArrayList<PayResultAdapter>()

  /**
   * Wait between a successful receipt check and the status check that follows it in handleConsume.
   * It is not reassigned anywhere in this object, so it stays at 3000 ms.
   */
  private var retryDelayMillis: Long = 3000L

  init {
    // Every purchase update from BillingManager is forwarded here; only source values 0 and 1 lead
    // to any work in onPurchasesUpdated.
    BillingManager.addPurchaseListener(PurchaseUpdateListener { source, result, purchases ->
      this.onPurchasesUpdated(source, result, purchases)
    })
    // 初始化时注册 IAP 可观测性跟踪器
    addListener(IapTracker)
  }

  fun addListener(listener: PayResultAdapter) {
    // The contains check stops duplicate registration, so a listener added twice still gets each
    // event once.
    if (!listeners.contains(listener)) {
      listeners.add(listener)
    }
  }

  fun removeListener(listener: PayResultAdapter) {
    listeners.remove(listener)
  }

  /**
   * Runs in two phases, and the Play purchase is never launched unless the server order succeeded.
   * failedCallback receives the server code value, null for a network error, or the BillingResult
   * responseCode.
   */
  fun launchPurchase(
    activity: Activity,
    skuDetails: SkuDetails,
    item: RechargeItem?,
    map: HashMap<String, String>?,
    successCallback: (() -> Unit)?,
    failedCallback: ((Int?) -> Unit)?
  ) {
    listeners.forEach {
      it.onSkuConsumed(skuDetails.sku)
    }

    val startTime = System.currentTimeMillis()
    // serverEndTime - startTime measures server order creation, and endTime - serverEndTime runs
    // from then until the billing success callback fires.
    createBizOrder(skuDetails, item, map, { orderId ->
      val serverEndTime = System.currentTimeMillis()
      val appInfoProvider = my.maya.android.sdk.service_seek.ServiceLocator.getService(
        "Lcom/welbeno/android/tech/pay_api/PayDependencyService;",
        AppInfoProvider::class.java
      )
      BillingManager.purchaseBySkuId(
        activity,
        skuDetails.sku,
        orderId,
        appInfoProvider.getAppName(),
        {
          val endTime = System.currentTimeMillis()
          // The caller's callback runs before listeners hear of the success.
          successCallback?.invoke()
          listeners.forEach {
            it.onSubscriptionRenewed(
              skuDetails.sku,
              orderId,
              serverEndTime - startTime,
              endTime - serverEndTime
            )
          }
        },
        { result: BillingResult? ->
          failedCallback?.invoke(result?.responseCode)
          listeners.forEach {
            it.onSkuStatusChanged(skuDetails.sku, orderId, result?.responseCode)
          }
        }
      )
    }, { code ->
      failedCallback?.invoke(code)
      // The order id is null here because no server order was created.
      listeners.forEach {
        it.onSkuStatusChanged(skuDetails.sku, null, code)
      }
    })
  }

  /**
   * Create a unified order on our server side before request Google Play Billing
   * purchase operation.
   */
  private fun createBizOrder(
    skuDetails: SkuDetails,
    item: RechargeItem?,
    map: HashMap<String, String>?,
    successCallback: ((String) -> Unit)?,
    failedCallback: ((Int?) -> Unit)?
  ) {
    val appInfoProvider = my.maya.android.sdk.service_seek.ServiceLocator.getService(
      "Lcom/welbeno/android/tech/pay_api/PayDependencyService;",
      AppInfoProvider::class.java
    )
    // Every field comes from AppInfoProvider or the SkuDetails, except the platform and pay
    // channel constants.
    val apiTradeInfo = APITradeInfo().apply {
      userId = appInfoProvider.getAppName()
      deviceId = appInfoProvider.getAppVersion()
      appId = appInfoProvider.getVersionCode()
      devicePlatform = DevicePlatform.ANDROID.value
      deviceBrand = appInfoProvider.getChannel()
      productId = skuDetails.sku
      // priceAmountMicros divided by 10000 gives hundredths of the currency unit. For example,
      // 4,990,000 micros becomes 499, meaning 4.99. The division is done in double and then
      // rounded.
      price = (skuDetails.priceAmountMicros / 10000.0).roundToInt()
      currency = skuDetails.priceCurrencyCode
      region = appInfoProvider.getDeviceId()
      payChannel = I18nPayChannel.GOOGLE_PAY.value
      // payAmount uses the same rounding as price, so both always hold the same value.
      payAmount = (skuDetails.priceAmountMicros / 10000.0).roundToInt()
      payCurrency = skuDetails.priceCurrencyCode
      environment = if (appInfoProvider.isDebug()) "SANDBOX" else "PRODUCT"
      coins = getCoinsAmount(item)
      bundleId = appInfoProvider.getLanguage()
      bizExtra = map
    }

    val createBizOrderReqData = CreateBizOrderReqData().apply {
      tradeInfo = apiTradeInfo
    }
    val gson = Gson()
    val jsonString = gson.toJson(createBizOrderReqData)
    // The request body is Gson JSON, encoded as UTF-8 bytes and passed through encodeHex.
    val data = encodeHex(jsonString.toByteArray(Charsets.UTF_8))

    val createBizOrderRequest = CreateBizOrderRequest().apply {
      this.data = data
    }

    TradeApi.createBizOrder(createBizOrderRequest)
      .subscribeOn(Schedulers.io())
      .observeOn(Schedulers.io())
      .subscribe({ resp ->
        if (resp.code == ApiErrorCode.SUCCESS) {
          val orderID = resp.data?.orderID
          // A SUCCESS response with a missing or empty orderID is still treated as a failure, and
          // the SUCCESS code value goes to failedCallback. isNullOrEmpty also smart-casts orderID
          // to String for the else branch.
          if (orderID.isNullOrEmpty()) {
            failedCallback?.invoke(resp.code.value)
          } else {
            successCallback?.invoke(orderID)
          }
        } else {
          failedCallback?.invoke(resp.code.value)
        }
      }, {
        // Transport or parsing errors carry no server code, so null is passed.
        failedCallback?.invoke(null)
      })
  }

  /**
   * Returns base coins plus extraGift when the current time falls inside the gift window, and 0
   * when item is null. The bounds are multiplied by 1000, so they are treated as seconds. Example:
   * coinsNumber 100, extraGift 20 and validity 1000..2000 give a window of 1,000,000..2,000,000
   * ms. A current time of 1,500,000 returns 120, and one of 2,000,001 returns 100. Both ends are
   * inclusive.
   */
  private fun getCoinsAmount(item: RechargeItem?): Int {
    item?.let {
      var coins = it.coinsNumber
      val currentTime = System.currentTimeMillis()
      val startTime = it.extraGiftValidityFrom * 1000L
      val endTime = it.extraGiftValidityTo * 1000L
      if (currentTime in startTime..endTime) {
        coins += it.extraGift
      }

      return coins
    }

    return 0
  }

  fun queryPurchases() {
    // BillingManager.queryPurchases runs inside a Runnable handed to
    // com.bytedance.common.utility.b.b.a().submit rather than on the calling thread.
    com.bytedance.common.utility.b.b.a().submit(Runnable {
      BillingManager.queryPurchases()
    })
  }

  fun getPurchaseSku(purchase: Purchase?): String? {
    // Only the first SKU is used. Returns null for a null purchase or an empty SKU list.
    return purchase?.skus?.firstOrNull()
  }

  private fun onPurchasesUpdated(source: Int, result: BillingResult, purchases: List<Purchase>?) {
    // 判断是否成功 (responseCode == BillingResponse.OK)
    val isSuccess = result.responseCode == 0

    when (source) {
      0 -> {
        if (isSuccess) {
          // For source 0, each purchased item is reported and then consumed with null callbacks,
          // so the outcome is visible only through listener events.
          purchases?.forEach { purchase ->
            // 处理 PurchaseState.PURCHASED 的购买
            if (purchase.purchaseState == 1) {
              notifyPurchaseListeners(purchase)
              // 链式处理：见证+消费(带重试)
              handleConsume(source, purchase, null, null)
            }
          }
        } else {
          // Any non-OK result for source 0 is reported to listeners as a bare response code.
          notifyPurchaseFailed(result)
        }
      }
      1 -> {
        // The tracker is called even on failure, with a count of 0 when purchases is null.
        IapTracker.trackPurchaseRetryResult(purchases?.size ?: 0, isSuccess, result.responseCode)
        if (isSuccess) {
          purchases?.filter { it.purchaseState == 1 }?.forEach { purchase ->
            // 处理 PurchaseState.PURCHASED 的购买
            handlePurchase(source, purchase, null, null)
          }
        }
      }
      else -> {
        // 其他流程暂不处理
      }
    }
  }

  private fun notifyPurchaseListeners(purchase: Purchase) {
    val sku = getPurchaseSku(purchase)
    val orderId = purchase.orderId
    val purchaseToken = purchase.accountIdentifiers?.obfuscatedProfileId
    listeners.forEach {
      it.onSkuOrderChanged(sku, orderId, purchaseToken)
    }
  }

  private fun notifyPurchaseFailed(result: BillingResult) {
    listeners.forEach {
      it.onCodeReported(result.responseCode)
    }
  }

  /**
   * 处理购买
   * 先查询订单状态，成功则确认消费，待支付则重试消费流程，其余情况失败
   */
  private fun handlePurchase(source: Int, purchase: Purchase?, successCallback: (() -> Unit)?, failedCallback: (() -> Unit)?) {
    // Each step repeats this guard because handleConsume, handleVerify and the checks can also be
    // entered on their own.
    if (purchase == null || purchase.purchaseState != 1) {
      failedCallback?.invoke()
      return
    }

    // 先查询订单状态
    checkPurchaseStatus(source, purchase, { status ->
      when (status) {
        OrderStatus.Success -> {
          // 订单成功，确认消费
          acknowledgePurchase(source, purchase, successCallback, failedCallback)
        }
        // Init or Pending leads to one receipt check and, after the delay, one more status check
        // in handleVerify. If that second check is still not Success, the flow fails and does not
        // loop again.
        OrderStatus.Init, OrderStatus.Pending -> {
          // 待支付，重试流程
          handleConsume(source, purchase, successCallback, failedCallback)
        }
        else -> { failedCallback?.invoke() }
      }
    }, {
      failedCallback?.invoke()
    })
  }

  /**
   * 处理消费
   * 消费顺序
   * 1. 调用见证
   * 2. 见证成功后延时校验
   * 3. 校验成功后确认消费
   */
  private fun handleConsume(source: Int, purchase: Purchase?, successCallback: (() -> Unit)?, failedCallback: (() -> Unit)?) {
    if (purchase == null || purchase.purchaseState != 1) {
      failedCallback?.invoke()
      return
    }

    // 先调用见证
    handleReceiptCheck(source, purchase, {
      // 见证成功，后台线程延时校验订单
      com.bytedance.common.utility.b.b.c().schedule(Runnable {
        handleVerify(source, purchase, successCallback, failedCallback)
      }, retryDelayMillis, TimeUnit.MILLISECONDS)
    }, {
      failedCallback?.invoke()
    })
  }

  /**
   * Makes exactly one status check after the receipt check, and only a Success result acknowledges
   * the purchase.
   */
  private fun handleVerify(source: Int, purchase: Purchase?, successCallback: (() -> Unit)?, failedCallback: (() -> Unit)?) {
    if (purchase == null || purchase.purchaseState != 1) {
      failedCallback?.invoke()
      return
    }
    // 校验一下，确保见证成功
    checkPurchaseStatus(source, purchase, { status ->
      if (status == OrderStatus.Success) {
        // 确认消费
        acknowledgePurchase(source, purchase, successCallback, failedCallback)
      } else {
        // 订单未成功，放弃
        failedCallback?.invoke()
      }
    }, {
      failedCallback?.invoke()
    })
  }

  /**
   * 校验订单状态
   */
  private fun checkPurchaseStatus(
    source: Int,
    purchase: Purchase?,
    statusCallback: ((OrderStatus?) -> Unit)?,
    failedCallback: (() -> Unit)?
  ) {
    if (purchase == null || purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
      failedCallback?.invoke()
      return
    }
    val sku = getPurchaseSku(purchase)
    val orderId = purchase.orderId
    val purchaseToken = purchase.accountIdentifiers?.obfuscatedProfileId
    val start = System.currentTimeMillis()
    // 通知正在校验
    listeners.forEach {
      // Listeners are notified before the request is sent, with the same sku, order id and token
      // that later events use.
      it.onOrderFailed(source, sku, orderId, purchaseToken)
    }

    val checkTradeStatusRequest = CheckTradeStatusRequest().apply {
      channelOrderID = orderId
      this.orderID = purchaseToken
    }

    TradeApi.checkTradeStatus(checkTradeStatusRequest)
      .subscribeOn(Schedulers.io())
      .observeOn(Schedulers.io())
      .subscribe({ resp ->
        // 校验完成
        val end = System.currentTimeMillis()
        if (resp.code == ApiErrorCode.SUCCESS) {
          // statusCallback runs before the listener event and the cache refresh, so a consume that
          // starts from it may overlap with those.
          statusCallback?.invoke(resp.data?.orderStatus)
          listeners.forEach { it.onOrderStatusFull(source, sku, orderId, purchaseToken, resp.data?.orderStatus?.value, end - start) }
          // The caches are reloaded on every Success status, whichever flow asked for the check.
          if ((resp.data?.orderStatus ?: null) == OrderStatus.Success) {
            refreshCacheAsync()
            consumeCacheAsync()
          }
        } else {
          failedCallback?.invoke()
          listeners.forEach { it.onOrderFailedWithCode(source, sku, orderId, purchaseToken, resp.code?.value) }
        }
      }, {
        failedCallback?.invoke()
        listeners.forEach { it.onOrderFailedWithCode(source, sku, orderId, purchaseToken, null) }
      })
  }

  /**
   * 调用后端见证凭证接口
   */
  private fun handleReceiptCheck(source: Int, purchase: Purchase?, successCallback: (() -> Unit)?, failedCallback: (() -> Unit)?) {
    if (purchase == null || purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
      failedCallback?.invoke()
      return
    }
    val sku = getPurchaseSku(purchase)
    val orderId = purchase.orderId
    val purchaseToken = purchase.accountIdentifiers?.obfuscatedProfileId
    // 开始校验
    listeners.forEach {
      it.onOrderStatusChangedWithMessage(source, sku, orderId, purchaseToken)
    }
    val start = System.currentTimeMillis()

    // Unlike the listener events, this token JSON carries the real Purchase.purchaseToken,
    // together with the package name and SKU.
    val jsonObject = JSONObject().apply {
      put("packageName", purchase.packageName)
      put("productId", sku)
      put("purchaseToken", purchase.purchaseToken)
    }

    val appInfoProvider = my.maya.android.sdk.service_seek.ServiceLocator.getService(
      "Lcom/welbeno/android/tech/pay_api/PayDependencyService;",
      AppInfoProvider::class.java
    )
    val checkReceiptDataReqData = CheckReceiptDataReqData().apply {
      channelOrderId = orderId
      this.orderId = purchaseToken
      bid = appInfoProvider.getLanguage()
      userId = purchase.accountIdentifiers?.obfuscatedAccountId
      appId = appInfoProvider.getVersionCode()
      deviceID = appInfoProvider.getAppVersion()
      productId = purchase.skus.firstOrNull() ?: ""
      token = jsonObject.toString()
    }

    val gson = Gson()
    val jsonString = gson.toJson(checkReceiptDataReqData)
    val data = encodeHex(jsonString.toByteArray(Charsets.UTF_8))

    val checkReceiptDataRequest = CheckReceiptDataRequest().apply {
      this.data = data
    }

    TradeApi.checkReceiptData(checkReceiptDataRequest)
      .subscribeOn(Schedulers.io())
      .observeOn(Schedulers.io())
      .subscribe({ resp ->
        // 校验完成
        val end = System.currentTimeMillis()
        if (resp.code == ApiErrorCode.SUCCESS) {
          successCallback?.invoke()
          listeners.forEach { it.onOrderStatusChangedWithMessageTime(source, sku, orderId, purchaseToken, end - start) }
        } else {
          failedCallback?.invoke()
          listeners.forEach { it.onOrderStatusChangedWithMessageCode(source, sku, orderId, purchaseToken, resp.code?.value) }
        }
      }, {
        failedCallback?.invoke()
        listeners.forEach { it.onOrderStatusChangedWithMessageCode(source, sku, orderId, purchaseToken, null) }
      })
  }

  /**
   * 确认消费
   */
  private fun acknowledgePurchase(source: Int, purchase: Purchase?, successCallback: (() -> Unit)?, failedCallback: (() -> Unit)?) {
    // No purchaseState check is made here. Both callers reach this point only through
    // checkPurchaseStatus, which has already required PURCHASED.
    if (purchase == null) {
      failedCallback?.invoke()
      return
    }
    val sku = getPurchaseSku(purchase)
    val orderId = purchase.orderId
    // 开始消费
    listeners.forEach {
      it.onOrderStatusChanged(source, sku, orderId)
    }
    val start = System.currentTimeMillis()
    // The time measured covers only the BillingManager consume call, and successCallback runs
    // before listeners get that time.
    BillingManager.consumePurchase(purchase, {
      val end = System.currentTimeMillis()
      // 确认消费成功
      successCallback?.invoke()
      listeners.forEach { it.onOrderStatusChangedWithTime(source, sku, orderId, end - start) }
    }, { result: BillingResult? ->
      failedCallback?.invoke()
      listeners.forEach { it.onOrderStatusChangedWithCode(source, sku, orderId, result?.responseCode) }
    })
  }

  /**
   * Each byte of the EncryptorUtil.a output becomes two lowercase hex digits, and a negative byte
   * is formatted as unsigned. For example, 0x0A gives "0a" and -1 gives "ff", so the output is
   * twice as long as the encrypted array.
   */
  private fun encodeHex(bytes: ByteArray): String {
    val encrypt = EncryptorUtil.a(bytes, bytes.size)

    val bStr = java.lang.StringBuilder()
    for (b: Byte in encrypt) {
      val s = String.format("%02x", b)
      bStr.append(s)
    }

    return bStr.toString()
  }

  private fun refreshCacheAsync() {
    // PayManager.queryPayStatus is called with false and null callbacks, so its result is not
    // observed here.
    com.bytedance.common.utility.b.b.a().submit(Runnable {
      PayManager.queryPayStatus(false, null, null)
    })
  }

  private fun consumeCacheAsync() {
    // RechargeManager.loadRechargeItems is called with false flags and null callbacks, so nothing
    // here waits for it or sees its outcome.
    com.bytedance.common.utility.b.b.a().submit(Runnable {
      RechargeManager.loadRechargeItems(false, false, null, null)
    })
  }
}
