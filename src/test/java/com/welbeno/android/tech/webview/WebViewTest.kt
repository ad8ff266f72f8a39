package com.welbeno.android.tech.webview

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.bytedance.router.Router
import com.bytedance.sdk.bridge.js.JsBridgeCore
import com.lorbevel.android.app.R
import com.welbeno.android.Touch
import com.welbeno.android.TestState
import com.welbeno.android.stubserver.StubBackend
import com.welbeno.android.business.profile.activity.AboutActivity
import com.welbeno.android.business_feed_feed_impl.R as FeedR
import com.welbeno.android.business_homepage_homepage_impl.R as HomeR
import com.welbeno.android.business_profile_profile_impl.R as ProfileR
import com.welbeno.android.tech.webview.ui.ReadingWebViewPlaceHolder
import com.welbeno.android.tech.webview.ui.WebViewActivity
import com.welbeno.android.tech.webview.ui.WebViewFragment
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The in-app browser as a page link reaches it, in the app the manifest starts: the route
 * //webview, the allow-list, and a page's calls through the JS bridge.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun open(url: String): WebViewActivity {
        Router.buildRoute(app, "//webview").withParam("url", url).withParam("title", "Help center").open()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun webViewOf(activity: WebViewActivity): WebView =
        activity.findViewById<ReadingWebViewPlaceHolder>(R.id.webview_placeholder).webView

    private fun call(webView: WebView, func: String, params: String): JSONObject {
        val bridge = shadowOf(webView).getJavascriptInterface(JsBridgeCore.JS_INTERFACE) as JsBridgeCore.JsInterface
        bridge._invokeMethod("""{"func":"$func","params":$params,"__callback_id":"$func-1","__msg_type":"call"}""")
        shadowOf(Looper.getMainLooper()).idle()
        val script = shadowOf(webView).lastEvaluatedJavascript
        val message = JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')))
        assertEquals("$func-1", message.getString("__callback_id"))
        return message.getJSONObject("__params")
    }

    @Test
    fun allowedPageShowsWithItsTitleAndAnOtherUrlGoesHome() {
        val page = open("https://api.app.example/faq/index.html")
        assertEquals("Help center", page.findViewById<TextView>(R.id.commonTitleContent).text.toString())
        assertTrue(shadowOf(webViewOf(page)).lastLoadedUrl.startsWith("https://api.app.example/faq/index.html"))

        val outside = open("https://pages.elsewhere.example/faq/index.html")
        assertEquals("com.welbeno.android.business.homepage.HomePageActivity", shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(outside.isFinishing)
        assertNull(shadowOf(webViewOf(outside)).lastLoadedUrl)
    }

    /**
     * The pages the app itself opens are on the hosts its remote settings allow: after a first start
     * (the consent starts the settings fetch), the feed's search, the Me tab's inbox and task centre
     * and About's privacy policy open in the in-app browser and stay there (on a screen tall enough
     * for the Me tab's items).
     */
    @Test
    @Config(qualifiers = "h800dp")
    fun theAppsOwnPagesStayOnceTheSettingsAreFetched() {
        TestState.reset()
        val home = TestState.firstStart()
        TestState.closeTaskDialog(home)

        stays(home.findViewById(FeedR.id.search_icon), "/search/")
        Touch.tap((home.findViewById<ViewGroup>(HomeR.id.homepageTabLayout)).getChildAt(2))
        stays(home.findViewById(ProfileR.id.inboxItemContainer), "/inbox_message/")
        stays(home.findViewById(ProfileR.id.taskItemContainer), "/task_center/")
        Touch.tap(home.findViewById(ProfileR.id.aboutItemContainer))
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        stays(about.findViewById(ProfileR.id.privacyItem), "/privacy/")
    }

    @After
    fun firstStartAgain() = TestState.reset()

    /** A tap on the control opens the in-app browser at that page, which loads it and stays; then it is left. */
    private fun stays(control: View, page: String) {
        Touch.tap(control)
        val intent = shadowOf(app).nextStartedActivity
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup()
        TestState.idle()
        assertFalse(web.get().isFinishing)
        assertTrue(shadowOf(webViewOf(web.get())).lastLoadedUrl.contains(page))
        web.pause().stop().destroy()
    }

    @Test
    fun pageCallsReachTheAppModule() {
        val page = open("https://api.app.example/task/index.html")
        val webView = webViewOf(page)

        val info = call(webView, "getAppInfo", "{}")
        assertEquals(1, info.getInt("code"))
        assertEquals("SampleReader/1.3.6", info.getJSONObject("data").getString("appVersion"))
        assertEquals("android", info.getJSONObject("data").getString("devicePlatform"))

        assertEquals(1, call(webView, "showToast", """{"message":"Reward received","type":0}""").getInt("code"))
        assertEquals("Reward received", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tvToast).text.toString())

        // jumpPage is protected: it opens the route for an allowed page, and not after the page
        // has moved to a URL outside the allow-list.
        assertEquals(1, call(webView, "jumpPage", """{"url":"//webview?url=x"}""").getInt("code"))
        assertEquals(WebViewActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        webView.loadUrl("https://pages.elsewhere.example/")
        assertEquals(-1, call(webView, "jumpPage", """{"url":"//webview?url=x"}""").getInt("code"))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** A page's request with a method other than GET or POST is answered, not left waiting. */
    @Test
    fun aRequestWithAnotherMethodIsAnswered() {
        val webView = webViewOf(open("https://api.app.example/task/index.html"))

        val answer = call(webView, "request", """{"url":"https://api.app.example/api/task/list","method":"PUT"}""")
        assertEquals(0, answer.getJSONObject("data").getInt("status"))
    }

    /** With the feed-tab switch on, a page's jump to the feed channel is answered. */
    @Test
    fun aJumpToTheFeedChannelIsAnsweredWhenTheSwitchIsOn() {
        TestState.reset()
        StubBackend.putSettings("""{"feed_tab_config": {"feed_tab_config": 1}}""")
        TestState.firstStart()
        val webView = webViewOf(open("https://api.app.example/task/index.html"))

        assertEquals(1, call(webView, "jumpToTargetFeedChannel", """{"tabType":1}""").getInt("code"))
    }

    /** A page recreated with its saved state (a rotation) keeps its one web page. */
    @Test
    fun aRecreatedPageKeepsOneWebPage() {
        Router.buildRoute(app, "//webview").withParam("url", "https://api.app.example/faq/index.html").open()
        val page = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup()

        page.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, page.get().supportFragmentManager.fragments.count { it is WebViewFragment })
    }
}
