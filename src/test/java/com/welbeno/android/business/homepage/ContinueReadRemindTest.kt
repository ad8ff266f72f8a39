package com.welbeno.android.business.homepage.remind

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.welbeno.android.common.settings.manager.SettingsManager as AppSettings
import com.bytedance.router.Router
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import kotlin.math.roundToInt

/**
 * After reading a book and relaunching, the home page's continue-reading reminder names that book,
 * as a bar at the bottom; a relaunch within its interval shows none.
 */
@RunWith(RobolectricTestRunner::class)
class ContinueReadRemindTest {

    @Test
    fun theReminderNamesTheBookLastRead() {
        // First start: the consent given on the launch's dialog.
        TestState.reset(ageConfirmed = true)
        TestState.firstStart()
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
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
        TestState.idle(AppSettings.getInt("continue_read_config.min_stay_background_time", 1800) * 1000L)
        val shown = mutableListOf<ContinueReadRemindView>()
        val home = relaunch(launcher, shown)

        await("the reminder") { shown.singleOrNull()?.findViewById<TextView>(R.id.remindBookName)?.text?.toString() == name }
        // A bar at the bottom, 71dp above the home page's bottom edge.
        val remind = shown.single()
        val window = home.get().window.decorView
        val at = IntArray(2).also { remind.getLocationInWindow(it) }
        assertEquals(window.height - (71 * window.resources.displayMetrics.density).roundToInt(), at[1] + remind.height)
        assertTrue(remind.height < window.height / 4)

        // It hides after its time on screen; the app is left and launched again at once, within
        // the reminder's interval: the new home page shows none.
        TestState.idle(ReadRemindSettings.getViewShowTime() * 1000L + 1000)
        home.pause().stop()
        val again = mutableListOf<ContinueReadRemindView>()
        relaunch(launcher, again)
        repeat(10) { TestState.idle(); Thread.sleep(100) }
        assertTrue(again.isEmpty())
    }

    /** The launcher opens the app again: the splash hands on to a new home page, whose reminders go to shown. */
    private fun relaunch(launcher: Intent, shown: MutableList<ContinueReadRemindView>): ActivityController<HomePageActivity> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(launcher)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(HomePageActivity::class.java.name, next.component!!.className)
        val home = Robolectric.buildActivity(HomePageActivity::class.java, next).create()
        home.get().findViewById<ViewGroup>(R.id.homePageHintContainer).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) {
                if (child is ContinueReadRemindView) shown.add(child)
            }

            override fun onChildViewRemoved(parent: View, child: View) {}
        })
        return home.start().postCreate(null).resume().visible()
    }

    @After
    fun firstStartAgain() = TestState.reset()
}
