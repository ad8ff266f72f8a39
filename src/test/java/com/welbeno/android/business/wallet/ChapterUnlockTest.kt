package com.welbeno.android.business.wallet

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welbeno.android.TestState
import com.welbeno.android.api.TradeApi
import com.welbeno.android.business.login.UserFlows
import com.welbeno.android.business.reader.ComicReaderActivity
import com.welbeno.android.business.reader.ReaderTest
import com.welbeno.android.business.reader.sdk.page.ChapterLabelItem
import com.welbeno.android.business.reader.uiopt.ComicViewLayout
import com.welbeno.android.business.wallet.wallet_impl.purchase_chapter.LockMaskView
import com.welbeno.android.business_wallet_wallet_impl.R
import com.welbeno.android.model.GetUserWalletInfoRequest
import com.belnevio.comic.lib.recycler.BaseComicAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import kotlin.math.abs

/**
 * A locked chapter in the reader (30 coins; the wallet holds 30): its mask's coin button buys it
 * on the backend and the whole chapter shows; with too few coins it offers coins and stays locked.
 */
@RunWith(RobolectricTestRunner::class)
class ChapterUnlockTest {
    /** The reader route's age confirmation (the home page's age gate) was passed. */
    @Before
    fun backend() = TestState.reset(ageConfirmed = true)

    @Test
    fun enoughCoinsUnlockTheChapter() {
        val reader = openReader("7003", "700303")
        // The mask's free-unlock button reads: its text stands out from the colour the mask gives it.
        val mask = maskOf(reader)
        val free = (mask.findViewById<View>(R.id.readerFreeUnlockBtn).background as GradientDrawable).color!!.defaultColor
        val text = mask.findViewById<TextView>(R.id.readerFreeUnlockText).currentTextColor
        assertTrue(abs(Color.luminance(free) - Color.luminance(text)) > 0.5f)
        // The free pictures and the masked page.
        UserFlows.click { maskOf(reader).findViewById(R.id.readerCoinUnlockBtn) }
        // Bought on the backend: all five pages show and the price is gone from the wallet.
        UserFlows.idleUntil { pages(reader, "700303") == 5 }
        assertEquals(0, balance())
    }

    @Test
    fun tooFewCoinsOfferCoinsAndTheChapterStaysLocked() {
        WalletTest.buyOnTheBackend("700303")
        val reader = openReader("7003", "700304")
        UserFlows.click { maskOf(reader).findViewById(R.id.readerCoinUnlockBtn) }
        // The coin purchase opens; Play answers unavailable here, so it ends in its failure alert.
        UserFlows.idleUntil { ShadowDialog.getShownDialogs().any { it.isShowing && texts(it.window!!.decorView).contains("Purchase failed") } }
        assertEquals(3, pages(reader, "700304"))
        assertEquals(0, balance())
    }

    private fun balance() = TradeApi.getUserWalletInfo(GetUserWalletInfoRequest()).blockingFirst().data.balance

    private fun pages(reader: ComicReaderActivity, chapterId: String): Int {
        val view = reader.findViewById<ComicViewLayout>(com.welbeno.android.business_reader_reader_impl.R.id.readerComicView)
        return (view.comicRecyclerView.adapter as? BaseComicAdapter)?.pages.orEmpty()
            .count { it.chapterId == chapterId && it is ChapterLabelItem }
    }

    /** The purchase mask shown over the locked chapter's pages. */
    private fun maskOf(reader: ComicReaderActivity): LockMaskView {
        var mask: LockMaskView? = null
        val recycler = reader.findViewById<ComicViewLayout>(com.welbeno.android.business_reader_reader_impl.R.id.readerComicView).comicRecyclerView
        UserFlows.idleUntil {
            recycler.adapter?.let { recycler.scrollToPosition(it.itemCount - 1) }
            mask = find(reader.window.decorView) { it is LockMaskView && it.isShown } as LockMaskView?
            mask != null
        }
        return mask!!
    }

    private fun find(view: View, test: (View) -> Boolean): View? = when {
        test(view) -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), test) }.firstOrNull()
        else -> null
    }

    private fun texts(view: View): List<String> = WalletTest.texts(view)

    private fun openReader(bookId: String, chapterId: String): ComicReaderActivity = ReaderTest.openReader(bookId, chapterId).get()
}
