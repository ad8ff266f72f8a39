package com.welbeno.android.business.feed

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.router.Router
import com.welbeno.android.TestState.idle
import com.welbeno.android.business.feed.fragment.container.CollapsingBannerFeedFragment
import com.welbeno.android.business.homepage.HomePageActivity
import com.welbeno.android.business.homepage.HomePagerAdapter
import com.welbeno.android.business.homepage.animation.HomeTab
import com.welbeno.android.business_homepage_homepage_impl.R
import my.maya.android.sdk.service_seek.ServiceLocator
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/**
 * Helpers shared by the feed tests: the home page's Comic tab, view text lookups, and waiting on
 * the stand-in backend's answers.
 */
object FeedTestSupport {
    /** The home page the //homepage route opens (as the splash opens it), on its default tab, Comic. */
    fun openHomeComicTab(): CollapsingBannerFeedFragment {
        val app = RuntimeEnvironment.getApplication()
        Router.buildRoute(app, "//homepage").open()
        val home = Robolectric.buildActivity(HomePageActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        val pager = home.findViewById<ViewPager2>(R.id.homepageViewPager2)
        return (pager.adapter as HomePagerAdapter).getOrCreateFragment(pager.currentItem) as CollapsingBannerFeedFragment
    }

    /** The Comic tab's fragment in a bare activity, for a test that still fakes the home page service. */
    fun openComicTab(): CollapsingBannerFeedFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = CollapsingBannerFeedFragment().apply {
            arguments = Bundle().apply { putSerializable("bottom_tab", HomeTab.Comic) }
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    /** Whether the view is shown and at least partly inside the window (not a neighbouring page). */
    fun onScreen(view: View): Boolean = view.isShown && view.getGlobalVisibleRect(android.graphics.Rect())

    /** Texts of the on-screen text views under root, in layout order. */
    fun texts(root: View): List<String> =
        (if (root is TextView && root.text.isNotBlank() && onScreen(root)) listOf(root.text.toString()) else listOf()) +
            (if (root is ViewGroup) (0 until root.childCount).flatMap { texts(root.getChildAt(it)) } else listOf())

    /** The shown text view under root whose text is text. */
    fun shownText(root: View, text: String): TextView? {
        if (root is TextView && root.text.toString() == text && onScreen(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) shownText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The views under root with the id, in layout order. */
    fun views(root: View, id: Int): List<View> =
        (if (root.id == id) listOf(root) else listOf()) +
            (if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it), id) } else listOf())

    @Suppress("UNCHECKED_CAST")
    fun <T> pending(type: Class<T>, answer: (String, Array<Any?>?) -> Any?) {
        val proxy = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            answer(method.name, args) ?: when (method.returnType) {
                java.lang.Boolean.TYPE -> false
                java.lang.Long.TYPE -> 0L
                Integer.TYPE -> 0
                String::class.java -> ""
                else -> null
            }
        }
        val cache = ServiceLocator::class.java.getDeclaredField("instanceCache")
            .apply { isAccessible = true }.get(null) as MutableMap<Class<*>, Any>
        cache[type] = proxy
    }
}
