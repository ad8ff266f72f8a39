/*
 * Opens the About screen through UserFlows from a bare Activity and checks the version label. It
 * then clicks the privacy row and inspects the intent Robolectric recorded, without launching the
 * web screen.
 */
package com.welbeno.android.business.profile.activity

import android.app.Activity
import android.widget.TextView
import com.welbeno.android.business.login.UserFlows
import com.welbeno.android.business_profile_profile_impl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** About (//Tabout): the app's version, and the privacy policy opened in //webview. */
@RunWith(RobolectricTestRunner::class)
class AboutTest {

    @Before
    fun start() {
        // Runs before each test, so the screen opens on the state UserFlows.start prepares.
        UserFlows.start()
    }

    @Test
    fun showsTheVersionAndOpensThePrivacyPolicy() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        val about: AboutActivity = UserFlows.open(from, "//Tabout")
        assertEquals("V1.3.6", about.findViewById<TextView>(R.id.appVersionCode).text.toString())

        UserFlows.click(about.findViewById<android.view.View>(R.id.privacyItem))
        // nextStartedActivity returns the recorded intent, so only its url extra is checked.
        val web = shadowOf(about).nextStartedActivity
        assertTrue(web.getStringExtra("url")!!.contains("/privacy/"))
    }
}
