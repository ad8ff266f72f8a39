package com.welbeno.android.common.schema

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnevio.comic.lib.recycler.BaseComicAdapter
import com.welbeno.android.TestState
import com.welbeno.android.business.homepage.HomePageActivity
import com.welbeno.android.business.reader.ComicReaderActivity
import com.welbeno.android.business.reader.uiopt.ComicViewLayout
import com.welbeno.android.business_homepage_homepage_impl.R
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A link with the app's scheme, opened before the first-launch consent was given. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    @Test
    fun aReaderLinkWaitsForConsentThenOpensItsChapter() {
        TestState.reset()
        val app = RuntimeEnvironment.getApplication()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp0000://reader?book_id=7002&chapter_id=700202"))
        assertEquals(SchemaActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)

        // The reader's age confirmation was passed before (as ReaderTest has it).
        MayaKevaProvider.getNormalKeva().putBoolean("key_age_confirm_4_mytopia", true)
        Robolectric.buildActivity(SchemaActivity::class.java, link).setup()
        // No consent yet: the consent dialog waits and nothing opens.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertNull(shadowOf(app).nextStartedActivity)
        dialog.findViewById<View>(R.id.privacyConfirm).performClick()

        shadowOf(Looper.getMainLooper()).idle()
        // The schema page was the task's root: the home page opens beneath the reader.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        val next = started.last()
        assertEquals(listOf(HomePageActivity::class.java.name, ComicReaderActivity::class.java.name), started.map { it.component!!.className })
        assertEquals("700202", next.getStringExtra("chapter_id"))
        val reader = Robolectric.buildActivity(ComicReaderActivity::class.java, next).setup().windowFocusChanged(true).get()
        val comic = reader.findViewById<ComicViewLayout>(com.welbeno.android.business_reader_reader_impl.R.id.readerComicView)
        val adapter = { comic.comicRecyclerView.adapter as? BaseComicAdapter }
        TestState.await("the chapter's pages") { adapter()?.pages.orEmpty().any { it.chapterId == "700202" } }
        // The reader stands on the linked chapter.
        val shown = (comic.comicRecyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        assertEquals("700202", adapter()!!.pages[shown].chapterId)
    }

    /** The key-value store outlives a test's application: the consent given here is taken back. */
    @After
    fun noConsent() = TestState.reset()
}
