package com.welbeno.android.business.homepage.remind

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bytedance.router.Router
import com.welbeno.android.business.homepage.agegate.dialog.PrivacyDialog
import org.robolectric.shadows.ShadowDialog
import com.welbeno.android.TestState
import com.welbeno.android.TestState.await
import com.welbeno.android.activity.SplashActivity
import com.welbeno.android.api.ReaderApi
import com.welbeno.android.business.homepage.HomePageActivity
import com.welbeno.android.business.reader.ComicReaderActivity
import com.welbeno.android.business.reader.sdk.page.ChapterLabelItem
import com.welbeno.android.business.reader.uiopt.ComicViewLayout
import com.welbeno.android.business_homepage_homepage_impl.R
import com.welbeno.android.model.GetDirectoryInfoRequest
import com.belnevio.comic.lib.recycler.BaseComicAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** After reading a book and relaunching, the home page's continue-reading reminder names that book. */
@RunWith(RobolectricTestRunner::class)
class ContinueReadRemindTest {

    @Test
    fun theReminderNamesTheBookLastRead() {
        // First start: only this test's application hears the consent, given on the launch's dialog.
        TestState.reset(ageConfirmed = true)
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(SplashActivity::class.java, Intent(launcher)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as PrivacyDialog).findViewById<android.view.View>(R.id.privacyConfirm).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val name = ReaderApi.getDirectoryInfo(GetDirectoryInfoRequest().apply { bookId = "7002" }).blockingFirst().data.bookInfo.name

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        Router.buildRoute(host.get(), "//reader").withParam("book_id", "7002").withParam("chapter_id", "700201").open()
        val reader = Robolectric.buildActivity(ComicReaderActivity::class.java, shadowOf(host.get()).nextStartedActivity).setup()
        reader.windowFocusChanged(true)
        val comicView = reader.get().findViewById<ComicViewLayout>(R.id.readerComicView)
        await("pages") { (comicView.comicRecyclerView.adapter as? BaseComicAdapter)?.pages.orEmpty().any { it is ChapterLabelItem } }
        // The reader is left for the screen before it (so a relaunch does not resume the reader).
        reader.pause().stop()
        host.pause().resume()

        // Relaunch with the app away long enough for a reminder.
        ReadRemindSettings.updateLastShowTime(clear = true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(launcher)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(HomePageActivity::class.java.name, next.component!!.className)
        val home = Robolectric.buildActivity(HomePageActivity::class.java, next).setup().get()

        await("the reminder") {
            findRemind(home.window.decorView)?.findViewById<TextView>(R.id.remindBookName)?.text?.toString() == name
        }
    }

    @After
    fun firstStartAgain() = TestState.reset()

    private fun findRemind(view: android.view.View): ContinueReadRemindView? {
        if (view is ContinueReadRemindView) return view
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) findRemind(view.getChildAt(i))?.let { return it }
        }
        return null
    }
}
