package com.welbeno.android.business.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.bytedance.router.Router
import com.google.gson.JsonParser
import com.welbeno.android.LoginService
import com.welbeno.android.TestState
import com.welbeno.android.Touch
import com.welbeno.android.business.login.widget.UserInfoCache
import com.welbeno.android.business_login_login_impl.R
import com.welbeno.android.stubserver.StubBackend
import my.maya.android.sdk.service_seek.ServiceLocator
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/**
 * Steps the tests share: open a route as the app does, wait for the stand-in backend's answers,
 * read the SMS code the account server sent, and sign up with a phone number.
 */
object UserFlows {

    /** Runs the main looper until the condition holds (answers come back on other threads). */
    fun idleUntil(condition: () -> Boolean) = TestState.await("the awaited state", condition)

    /** The activity a route opens, started the way Router starts it. */
    fun <T : Activity> open(from: Activity, route: String, params: Map<String, Any> = emptyMap()): T {
        val builder = Router.buildRoute(from, route)
        params.forEach { (k, v) ->
            when (v) {
                is Boolean -> builder.withParam(k, v)
                else -> builder.withParam(k, v.toString())
            }
        }
        builder.open()
        val intent: Intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The code the account server sent to the number, read from its SMS outbox. */
    fun sentCode(mobile: String): String {
        val url = StubBackend.start() + "/passport/mobile/sms_outbox/?mobile=" + URLEncoder.encode(mobile, "UTF-8")
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
            val data = JsonParser.parseString(response.body()!!.string()).asJsonObject.getAsJsonObject("data")
            return data.get("code").asString
        }
    }

    fun type(activity: Activity, id: Int, text: String) {
        activity.findViewById<EditText>(id).setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A tap: a touch down and up on the window at the view's centre (so a covered view misses it),
     * then the half second in which the app's debounced buttons ignore another one (their lock is
     * shared and is lifted from the main looper).
     */
    fun click(view: () -> View) {
        // Pending layout first, so the view is where the user sees it.
        shadowOf(Looper.getMainLooper()).idle()
        Touch.tap(view())
    }

    fun click(activity: Activity, id: Int) = click { activity.findViewById<View>(id) }

    fun click(view: View) = click { view }

    fun app() = RuntimeEnvironment.getApplication()

    /** A first start for the app the test runner has just started, with the stand-in backend from its seed. */
    fun start() = TestState.reset()

    /** Signs up through //login with a phone number and the code sent to it. */
    fun signUp(from: Activity, number: String = "5550100") {
        signUp(open<LoginActivity>(from, "//login", mapOf("bundle_is_sign_up_first" to true)), number)
    }

    /** Start page -> phone page -> code page, then the code the account server sent. */
    fun signUp(login: LoginActivity, number: String = "5550100") {
        // The app starts signed out.
        check(!ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).isNewUser)
        click(login, R.id.phone_login_container)
        type(login, R.id.login_phone_input_text, number)
        click(login, R.id.phone_login_next_btn)
        idleUntil { login.loginViewPager.currentItem == 2 }
        val code = sentCode(UserInfoCache.getFullPhoneNumber()!!)
        type(login, R.id.login_verify_code_input_text, code)
        idleUntil { login.isFinishing }
        // A new account's bookshelf is synced after the sign-up; the flag drops when that is done.
        idleUntil { !ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).isBookshelfSyncPending }
    }
}
