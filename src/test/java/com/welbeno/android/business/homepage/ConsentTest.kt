package com.welbeno.android.business.homepage

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.welbeno.android.TestState
import com.welbeno.android.activity.SplashActivity
import com.welbeno.android.business.homepage.agegate.dialog.PrivacyDialog
import com.welbeno.android.business_homepage_homepage_impl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import java.time.Duration

/**
 * Launches through the app's launcher: the first launch shows the privacy consent; declining ends the
 * process; accepting opens the home page with its three bottom tabs (Library, Comic, Me), each showing
 * its part's page; a relaunch goes straight home.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentTest {

    @Test
    fun consentThenHome() {
        TestState.reset()
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

        val declined = launch(launcher)
        click(consentDialog(), R.id.privacyCancel)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertNull(shadowOf(declined).nextStartedActivity)

        val splash = launch(launcher)
        click(consentDialog(), R.id.privacyConfirm)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(HomePageActivity::class.java.name, next.component!!.className)
        val home = Robolectric.buildActivity(HomePageActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = texts(home.findViewById<ViewGroup>(R.id.homepageTabLayout))
        println("home tabs: $tabs")
        assertEquals(listOf("Library", "Comic", "Me"), tabs)
        // A tap on each bottom tab shows that tab's page.
        val pager = home.findViewById<ViewPager2>(R.id.homepageViewPager2)
        val tabBar = home.findViewById<ViewGroup>(R.id.homepageTabLayout)
        val pages = (0 until tabBar.childCount).map {
            tabBar.getChildAt(it).findViewById<View>(R.id.tabViewContent).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val page = (pager.adapter as HomePagerAdapter).getOrCreateFragment(pager.currentItem)
            assertTrue(page.isResumed)
            page.javaClass.simpleName
        }
        assertEquals(listOf("BookShelfFragment", "CollapsingBannerFeedFragment", "ProfileFragment"), pages)

        ShadowDialog.reset()
        val relaunch = launch(launcher)
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(HomePageActivity::class.java.name, shadowOf(relaunch).nextStartedActivity.component!!.className)
    }

    @After
    fun firstStartAgain() = TestState.reset()

    private fun launch(intent: Intent): Activity {
        val activity = Robolectric.buildActivity(SplashActivity::class.java, Intent(intent)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun consentDialog(): PrivacyDialog {
        val dialog = ShadowDialog.getLatestDialog() as PrivacyDialog
        assertTrue(dialog.isShowing)
        println("consent: " + texts(dialog.window!!.decorView))
        return dialog
    }

    private fun click(dialog: PrivacyDialog, id: Int) {
        dialog.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun texts(view: View): List<String> {
        if (!view.isShown) return emptyList()
        if (view is TextView) return if (view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()
        if (view is ViewGroup) return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        return emptyList()
    }
}
