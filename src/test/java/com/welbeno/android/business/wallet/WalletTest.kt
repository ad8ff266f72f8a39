package com.welbeno.android.business.wallet

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.welbeno.android.api.TradeApi
import com.welbeno.android.business.login.UserFlows
import com.welbeno.android.business.profile.component.ProfileFragment
import com.welbeno.android.business.wallet.wallet_impl.purchase_chapter.ChapterPurchaser
import com.welbeno.android.business.wallet.wallet_impl.purchaselist.PurchaseDetailActivity
import com.welbeno.android.business.wallet.wallet_impl.wallet_page.WalletActivity
import com.welbeno.android.business_wallet_wallet_impl.R
import com.welbeno.android.model.GetUserWalletInfoRequest
import com.welbeno.android.model.ItemPrice
import com.welbeno.android.model.PurchaseItemReqData
import com.welbeno.android.model.PurchaseItemRequest
import com.welbeno.android.stubserver.StubBackend
import com.google.gson.Gson
import com.welbeno.android.TestState
import com.welbeno.android.Touch
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The wallet from the Me tab's entrance, against the stand-in backend: the balance, the recharge
 * and purchase histories, a record's detail, and a coin purchase that Play refuses.
 */
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    @Before
    fun backend() {
        StubBackend.start()
        StubBackend.reset()
    }

    @Test
    fun theWalletShowsTheBalanceAndBothHistories() {
        // One chapter bought on the backend (30 of the 30 coins): the purchase history's record.
        buyOnTheBackend("700303")

        val wallet = openWallet()
        val coins = wallet.findViewById<TextView>(R.id.walletCoinCount)
        UserFlows.idleUntil { coins.text == "0" }
        // The recharge tab: the welcome gift.
        val recharges = list(wallet, R.id.rechargeListRecyclerView)
        assertEquals("+30", recharges.getChildAt(0).findViewById<TextView>(R.id.coinsCount).text.toString())
        // The purchase tab: the chapter bought; the record opens its detail.
        wallet.findViewById<ViewPager2>(R.id.purchaseListViewpager).currentItem = 1
        val purchases = list(wallet, R.id.purchaseListRecyclerView)
        val record = purchases.getChildAt(0)
        assertEquals("-30", record.findViewById<TextView>(R.id.coinsCount).text.toString())
        assertEquals("The Wandering Bakery", record.findViewById<TextView>(R.id.bookName).text.toString())
        UserFlows.click { record }
        val intent = shadowOf(wallet).nextStartedActivity
        assertEquals(PurchaseDetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(PurchaseDetailActivity::class.java, intent).setup().get()
        UserFlows.idleUntil { detail.window.decorView.findText("Chapter 3") }
    }

    @Test
    fun aCoinPurchaseEndsUnpaid() {
        // A Play Store that sells the backend's coin packs in US dollars and refuses every purchase.
        PlayStore.install(mapOf("coins_100" to 199, "coins_300" to 499, "coins_1000" to 1499), refusal = 6)
        val wallet = openWallet()
        val coins = wallet.findViewById<TextView>(R.id.walletCoinCount)
        UserFlows.idleUntil { coins.text == "30" }
        Touch.tap(wallet.findViewById(R.id.walletPurchaseBtn))
        // The panel offers the packs the backend shows in Play's currency, at Play's prices.
        var packs: RecyclerView? = null
        UserFlows.idleUntil {
            packs = ShadowDialog.getShownDialogs().firstNotNullOfOrNull { it.findViewById<RecyclerView>(R.id.purchaseDialogRecyclerView) }
            (packs?.childCount ?: 0) > 0
        }
        val prices = (0 until packs!!.childCount).map { packs!!.getChildAt(it).findViewById<TextView>(R.id.productPrice).text.toString() }
        assertEquals(listOf("$1.99", "$4.99", "$14.99"), prices)
        // Play refuses the purchase: the panel ends in its failure alert and nothing is bought. (Play
        // reports the refusal both as the launch's result and to the purchase listener, and the panel
        // alerts on each, so two alerts stand: the app's own design, not a double registration.)
        Touch.tap(packs!!.getChildAt(0))
        UserFlows.idleUntil { ShadowDialog.getShownDialogs().any { it.isShowing && it.window!!.decorView.findText("Purchase failed") } }
        assertEquals(30, TradeApi.getUserWalletInfo(GetUserWalletInfoRequest()).blockingFirst().data.balance)
        assertEquals("30", coins.text.toString())
    }

    /** The Play Store leaves the device, and the packs it priced go with the process. */
    @After
    fun playLeaves() {
        PlayStore.uninstall()
        TestState.reset()
    }

    private fun openWallet(): WalletActivity {
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = ProfileFragment()
        home.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val entrance = tab.requireView().findViewById<ViewGroup>(com.welbeno.android.business_profile_profile_impl.R.id.walletContainer)
        UserFlows.click { entrance.getChildAt(0) }
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(WalletActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(WalletActivity::class.java, intent).setup().get()
    }

    private fun list(activity: FragmentActivity, id: Int): RecyclerView {
        UserFlows.idleUntil { (activity.findViewById<RecyclerView>(id)?.childCount ?: 0) > 0 }
        return activity.findViewById(id)
    }

    private fun View.findText(text: String) = texts(this).any { it.contains(text) }

    companion object {
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }

        /** Buys a chapter of book 7003 at its price (30) straight on the backend. */
        fun buyOnTheBackend(chapterId: String) {
            val bought = PurchaseItemReqData().apply {
                bookID = "7003"
                itemPrices = listOf(ItemPrice().apply { itemID = chapterId; chapterPrice = 30 })
            }
            TradeApi.purchaseItem(PurchaseItemRequest().apply {
                data = ChapterPurchaser.toEncryptedHex(Gson().toJson(bought).toByteArray())
            }).blockingFirst()
        }
    }
}
