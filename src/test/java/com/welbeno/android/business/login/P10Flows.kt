package com.welbeno.android.business.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.bytedance.router.Router
import com.google.gson.JsonParser
import com.welbeno.android.business.homepage.event.TrackStub
import com.welbeno.android.common.app2.UserAuthStore
import com.welbeno.android.stubserver.StubBackend
import my.maya.android.sdk.service_seek.ServiceLocator
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/**
 * Steps the P10 tests share: open a route as the app does, wait for the stand-in backend's answers,
 * read the SMS code the account server sent, and sign up with a phone number.
 */
object P10Flows {

    /** Runs the main looper until the condition holds (answers come back on other threads). */
    fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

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

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun app() = RuntimeEnvironment.getApplication()

    /**
     * The stand-in backend, and the user's consent as the start screens give it: the app is
     * authorized and its deferred start runs.
     */
    fun start() {
        StubBackend.start()
        StubBackend.reset()
        ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IAuthorizationService;", UserAuthStore::class.java)
            .setUserAuth(app(), 1)
        com.ss.android.messagebus.a_2.c(TrackStub())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Signs up through //login with a phone number and the code sent to it. */
    fun signUp(from: Activity, number: String = "5550100") {
        val login: LoginActivity = open(from, "//login", mapOf("bundle_is_sign_up_first" to true))
        click(login, com.welbeno.android.business_login_login_impl.R.id.phone_login_container)
        type(login, com.welbeno.android.business_login_login_impl.R.id.login_phone_input_text, number)
        click(login, com.welbeno.android.business_login_login_impl.R.id.phone_login_next_btn)
        idleUntil { login.loginViewPager.currentItem == 2 }
        val code = sentCode(com.welbeno.android.business.login.widget.UserInfoCache.getFullPhoneNumber()!!)
        type(login, com.welbeno.android.business_login_login_impl.R.id.login_verify_code_input_text, code)
        idleUntil { login.isFinishing }
    }
}
