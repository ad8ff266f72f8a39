package com.welbeno.android.business.wallet

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Bundle
import android.os.IInterface
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/**
 * A Play Store on the test's device (there is none under Robolectric): its billing service answers
 * the app's billing library, selling the given coin packs in US dollars (id to price in cents) and
 * refusing every purchase with the response code [refusal], so nothing is ever paid.
 */
object PlayStore {
    private const val PLAY = "com.android.vending"
    private val component = ComponentName(PLAY, "$PLAY.billing.InAppBillingService")
    private val bind = Intent("$PLAY.billing.InAppBillingService.BIND").setPackage(PLAY)

    fun install(prices: Map<String, Int>, refusal: Int) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addResolveInfoForIntent(bind, ResolveInfo().apply {
            serviceInfo = ServiceInfo().apply { packageName = PLAY; name = component.className }
        })
        // The library's own binding interface (IInAppBillingService): ints are "supported", the
        // bundle calls are a SKU details query, a buy intent for a pack, or a query of owned items.
        val binder = Binder()
        val api = Class.forName("com.google.android.gms.internal.play_billing.zzd")
        val service = Proxy.newProxyInstance(api.classLoader, arrayOf(api)) { _, method, args ->
            val skus = args?.filterIsInstance<Bundle>()?.firstOrNull()?.getStringArrayList("ITEM_ID_LIST")
            when {
                method.name == "asBinder" -> binder
                method.returnType == Int::class.javaPrimitiveType -> 0
                skus != null -> Bundle().apply {
                    putInt("RESPONSE_CODE", 0)
                    putStringArrayList("DETAILS_LIST", ArrayList(skus.filter { it in prices }.map { details(it, prices.getValue(it)) }))
                }
                args?.any { it in prices } == true -> Bundle().apply { putInt("RESPONSE_CODE", refusal) }
                else -> Bundle().apply {
                    putInt("RESPONSE_CODE", 0)
                    listOf("INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST", "INAPP_DATA_SIGNATURE_LIST").forEach { putStringArrayList(it, arrayListOf()) }
                }
            }
        }
        binder.attachInterface(service as IInterface, "com.android.vending.billing.IInAppBillingService")
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(bind).setComponent(component), component, binder)
    }

    /** Play goes away: its service disconnects from the app and no longer resolves. */
    fun uninstall() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).boundServiceConnections.forEach { it.onServiceDisconnected(component) }
        shadowOf(app.packageManager).removeResolveInfosForIntent(bind, PLAY)
    }

    private fun details(sku: String, cents: Int) = JSONObject()
        .put("productId", sku).put("type", "inapp").put("title", sku).put("description", sku)
        .put("price", "$%d.%02d".format(cents / 100, cents % 100)).put("price_amount_micros", cents * 10_000L)
        .put("price_currency_code", "USD").toString()
}
