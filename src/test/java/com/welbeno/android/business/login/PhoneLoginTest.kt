package com.welbeno.android.business.login

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import com.bytedance.router.Router
import com.welbeno.android.TestState
import com.welbeno.android.LoginService
import com.welbeno.android.business.login.widget.UserInfoCache
import com.welbeno.android.business_login_login_impl.R
import com.welbeno.android.stubserver.StubBackend
import my.maya.android.sdk.service_seek.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket

/** Login (//login): a phone number and the SMS code sent to it sign the user up; a wrong code is refused. */
@RunWith(RobolectricTestRunner::class)
class PhoneLoginTest {

    /**
     * The service is looked up on every read of this property, not held in a field.
     */
    private val login get() = ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)

    @Before
    fun backend() {
        UserFlows.start()
    }

    /** Start page -> phone page -> code page; the code page waits for the code. */
    private fun openCodePage(): LoginActivity {
        // The flag must start false, so that isNewUser being true later can only come from this
        // sign-up.
        assertFalse(login.isNewUser)
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        val activity: LoginActivity = UserFlows.open(from, "//login", mapOf("bundle_is_sign_up_first" to true))
        UserFlows.click(activity, R.id.phone_login_container)
        UserFlows.type(activity, R.id.login_phone_input_text, "5550100")
        UserFlows.click(activity, R.id.phone_login_next_btn)
        // The check's answer arrives on another thread, so the looper runs until the pager moves
        // to page 2, the code page.
        UserFlows.idleUntil { activity.loginViewPager.currentItem == 2 }
        return activity
    }

    @Test
    fun signsUpWithTheCodeItSent() {
        val activity = openCodePage()
        // The outbox is read by the full number UserInfoCache holds, not by the digits typed.
        val code = UserFlows.sentCode(UserInfoCache.getFullPhoneNumber()!!)
        UserFlows.type(activity, R.id.login_verify_code_input_text, code)
        UserFlows.idleUntil { activity.isFinishing }

        assertTrue(login.isNewUser)
        assertTrue(login.isLoggedIn)
        assertEquals("Ari", UserInfoCache.currentUser?.username)
    }

    /** The user leaves for the SMS and comes back: the resend countdown still runs out. */
    @Test
    fun resendComesBackAfterTheAppWasLeft() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        Router.buildRoute(from, "//login").withParam("bundle_is_sign_up_first", true).open()
        val page = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(from).nextStartedActivity).setup()
        val activity = page.get()
        UserFlows.click(activity, R.id.phone_login_container)
        UserFlows.type(activity, R.id.login_phone_input_text, "5550100")
        UserFlows.click(activity, R.id.phone_login_next_btn)
        UserFlows.idleUntil { activity.loginViewPager.currentItem == 2 }
        val countDown = activity.findViewById<View>(R.id.login_verify_code_count_down_text)
        assertEquals(View.VISIBLE, countDown.visibility)

        // Stopping and restarting the activity stands for leaving for the SMS app and coming back.
        // The 61 seconds of idle time then let the countdown finish.
        page.pause().stop()
        page.start().resume()
        TestState.idle(61_000)
        assertEquals(View.GONE, countDown.visibility)
    }

    @Test
    fun refusesAWrongCode() {
        val activity = openCodePage()
        val code = UserFlows.sentCode(UserInfoCache.getFullPhoneNumber()!!)
        // Adds one and wraps within four digits, so "0042" becomes "0043" and "9999" becomes
        // "0000". Either way the result differs from the sent code.
        val wrong = ((code.toInt() + 1) % 10000).toString().padStart(4, '0')
        UserFlows.type(activity, R.id.login_verify_code_input_text, wrong)
        val error = activity.findViewById<View>(R.id.login_verify_code_input_error_container)
        UserFlows.idleUntil { error.visibility == View.VISIBLE }

        assertFalse(activity.isFinishing)
        assertFalse(login.isNewUser)
    }

    /** The network drops while the number is checked and the check fails: back online, it is sent again. */
    @Test
    fun sendsTheNumberAgainAfterTheNetworkDropped() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        val activity: LoginActivity = UserFlows.open(from, "//login", mapOf("bundle_is_sign_up_first" to true))
        UserFlows.click(activity, R.id.phone_login_container)
        UserFlows.type(activity, R.id.login_phone_input_text, "5550100")
        val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetworkInfo
        val connectivity = shadowOf(manager)
        val backend = System.getProperty(StubBackend.BASE_URL_PROPERTY)
        // A server that takes the check and drops it once the network is gone.
        val silent = ServerSocket(0).apply { soTimeout = 10_000 }
        try {
            System.setProperty(StubBackend.BASE_URL_PROPERTY, "http://127.0.0.1:${silent.localPort}")
            UserFlows.click(activity, R.id.phone_login_next_btn)
            // The network goes away after the tap. Closing both sockets then makes the pending
            // check fail, and the test waits for the toast that follows.
            connectivity.setActiveNetworkInfo(null)
            val check = silent.accept()
            silent.close()
            check.close()
            UserFlows.idleUntil { ShadowToast.getLatestToast() != null }
        } finally {
            silent.close()
            System.setProperty(StubBackend.BASE_URL_PROPERTY, backend)
            connectivity.setActiveNetworkInfo(network)
        }
        // A second tap of Next sends the number again. Reaching page 2 shows that the retry
        // succeeded.
        UserFlows.click(activity, R.id.phone_login_next_btn)
        UserFlows.idleUntil { activity.loginViewPager.currentItem == 2 }
    }
}
