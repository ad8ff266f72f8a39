package com.welbeno.android.business.homepage

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.welbeno.android.Screen
import com.welbeno.android.TestState
import com.welbeno.android.Touch
import com.welbeno.android.activity.SplashActivity
import com.welbeno.android.business.homepage.agegate.dialog.PrivacyDialog
import com.welbeno.android.business_homepage_homepage_impl.R
import com.welbeno.android.tech.webview.ui.ReadingWebViewPlaceHolder
import com.welbeno.android.tech.webview.ui.WebViewActivity
import com.lorbevel.android.app.R as AppR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import java.time.Duration

/**
 * Launches through the app's launcher: the first launch shows the privacy consent; declining ends the
 * process; before accepting, its Privacy Policy and Terms of Service links open their pages (screenshots
 * target/consent-privacy.png and target/consent-after-back.png); accepting opens the home page with its
 * three bottom tabs (Library, Comic, Me), each showing its own page; a relaunch goes straight home.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

        val splashScreen = Robolectric.buildActivity(SplashActivity::class.java, Intent(launcher)).setup()
        val splash = splashScreen.get()
        shadowOf(Looper.getMainLooper()).idle()
        // Before Agree, a tap on each link of the consent's text opens its page in the in-app browser,
        // which stays there (no home page); Back returns to the consent, still shown.
        val dialog = consentDialog()
        val content = dialog.findViewById<TextView>(R.id.privacyContent)
        val links = (content.text as Spanned).let { text ->
            text.getSpans(0, text.length, ClickableSpan::class.java).map { text.getSpanStart(it) to text.getSpanEnd(it) }.sortedBy { it.first }
        }
        listOf("/privacy/", "/terms_of_service/").forEachIndexed { i, page ->
            // A touch in the middle of the link's text (on its first line).
            val (start, end) = links[i]
            val layout = content.layout
            val line = layout.getLineForOffset(start)
            val right = if (layout.getLineForOffset(end) == line) layout.getPrimaryHorizontal(end) else layout.getLineRight(line)
            Touch.tap(content, content.totalPaddingLeft + (layout.getPrimaryHorizontal(start) + right) / 2,
                content.totalPaddingTop + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f)
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
            splashScreen.pause().stop()
            val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup()
            TestState.idle()
            val webView = web.get().findViewById<ReadingWebViewPlaceHolder>(AppR.id.webview_placeholder).webView
            assertTrue("$page loaded", shadowOf(webView).lastLoadedUrl.orEmpty().contains(page))
            assertFalse(web.get().isFinishing)
            assertNull(shadowOf(app).nextStartedActivity)
            if (i == 0) Screen.save(web.get().window.decorView, "target/consent-privacy.png")

            // It sits above the splash in the app's task (Robolectric counts every activity a task root).
            shadowOf(web.get()).setIsTaskRoot(false)
            web.get().onBackPressed()
            assertTrue(web.get().isFinishing)
            web.pause().stop().destroy()
            splashScreen.restart().resume()
            TestState.idle()
            assertTrue(consentDialog() === dialog)
        }
        Screen.save(splash.window.decorView, "target/consent-after-back.png", dialog.window!!.decorView)
        click(dialog, R.id.privacyConfirm)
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

    /**
     * The bottom tabs: Library and Me draw their icons (not a block of their label's colour), and a tap
     * selects that tab alone, also after the tab bar has left its window and come back.
     */
    @Test
    fun bottomTabs() {
        TestState.reset()
        val home = TestState.firstStart()
        val tabBar = home.findViewById<ViewGroup>(R.id.homepageTabLayout)
        val tab = { i: Int -> tabBar.getChildAt(i) }
        val iconCentre = { i: Int -> Screen.shot(tab(i).findViewById(R.id.homeTabIcon)).let { it.getPixel(it.width / 2, it.height / 2) } }
        val selected = { (0 until tabBar.childCount).filter { tab(it).findViewById<TextView>(R.id.homepageTabName).currentTextColor == home.getColor(R.color.color_T1) } }
        assertEquals(listOf(home.getColor(R.color.p4_tab_icon_unselected)), listOf(0, 2).map(iconCentre).distinct())

        val parent = tabBar.parent as ViewGroup
        val at = parent.indexOfChild(tabBar)
        parent.removeView(tabBar)
        parent.addView(tabBar, at)
        listOf(0, 2, 1).forEach { i ->
            tab(i).findViewById<View>(R.id.tabViewContent).performClick()
            TestState.idle()
            assertEquals(listOf(i), selected())
            if (i != 1) assertEquals(home.getColor(R.color.p4_tab_icon_selected), iconCentre(i))
        }
        assertEquals(listOf(home.getColor(R.color.p4_tab_icon_unselected)), listOf(0, 2).map(iconCentre).distinct())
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
