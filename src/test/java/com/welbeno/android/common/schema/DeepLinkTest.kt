package com.welbeno.android.common.schema

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnevio.comic.lib.recycler.BaseComicAdapter
import com.welbeno.android.TestState
import com.welbeno.android.Touch
import com.welbeno.android.activity.SplashActivity
import com.welbeno.android.business.homepage.HomePageActivity
import com.welbeno.android.business.homepage.age18.Age18Dialog
import com.welbeno.android.business.homepage.agegate.dialog.PrivacyDialog
import com.welbeno.android.business.reader.ComicReaderActivity
import com.welbeno.android.business.reader.uiopt.ComicViewLayout
import com.welbeno.android.business_homepage_homepage_impl.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A link with the app's scheme, opened on the first launch, before the consent was given. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    @Test
    fun aReaderLinkWaitsForConsentAndAgeThenOpensItsChapter() {
        TestState.reset()
        val app = RuntimeEnvironment.getApplication()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp0000://reader?book_id=7002&chapter_id=700202"))
        assertEquals(SchemaActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)

        Robolectric.buildActivity(SchemaActivity::class.java, link).setup()
        // No consent yet: the consent dialog waits and nothing opens.
        assertNull(shadowOf(app).nextStartedActivity)
        Touch.tap(dialog<PrivacyDialog>().findViewById<View>(R.id.privacyConfirm))
        // The link carries no age rating, so the reader asks for the age first.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertEquals(listOf(HomePageActivity::class.java.name), started.map { it.component!!.className })
        Touch.tap(dialog<Age18Dialog>().findViewById<View>(R.id.privacyConfirm))

        val next = shadowOf(app).nextStartedActivity
        assertEquals(ComicReaderActivity::class.java.name, next.component!!.className)
        assertNull(shadowOf(app).nextStartedActivity)
        val reader = Robolectric.buildActivity(ComicReaderActivity::class.java, next).setup().windowFocusChanged(true).get()
        val comic = reader.findViewById<ComicViewLayout>(com.welbeno.android.business_reader_reader_impl.R.id.readerComicView)
        val adapter = { comic.comicRecyclerView.adapter as? BaseComicAdapter }
        TestState.await("the chapter's pages") { adapter()?.pages.orEmpty().any { it.chapterId == "700202" } }
        // The reader stands on the linked chapter.
        val shown = (comic.comicRecyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        assertEquals("700202", adapter()!!.pages[shown].chapterId)
    }

    @Test
    fun aLinkWithoutHostOpensTheAppOnce() {
        TestState.reset()
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(SchemaActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp0000:/home"))).setup()
        // The launcher opens (and the home page, as this page closes), not the link again.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertEquals(listOf(HomePageActivity::class.java.name, SplashActivity::class.java.name), started.map { it.component!!.className })
    }

    private inline fun <reified T> dialog(): T {
        val shown = ShadowDialog.getLatestDialog()
        assertEquals(T::class.java, shown?.javaClass)
        assertEquals(true, shown.isShowing)
        return shown as T
    }

    /** The key-value store outlives a test's application: the consent given here is taken back. */
    @After
    fun noConsent() = TestState.reset()
}
