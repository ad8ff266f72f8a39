/*
 * Drives the profile tab through sign-in and logout under Robolectric, with ProfileFragment hosted
 * alone in a FragmentActivity. The test signs up on the login screen the tab starts, checks the
 * signed-in header and row labels, then logs out from the settings screen the tab starts. Each
 * started screen is built from the intent Robolectric recorded. UserFlows.idleUntil waits wherever
 * a view changes only after backend replies or queued work.
 */
package com.welbeno.android.business.profile.component

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.login.LoginActivity
import com.welbeno.android.business.login.UserFlows
import com.welbeno.android.business.profile.settings.SettingsActivity
import com.welbeno.android.business_profile_profile_impl.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The Me tab: signed out it offers the login button; after a phone sign-up it shows the name the
 * backend has and its rows' labels; settings label the push and preload rows; logging out in
 * settings brings the login button back. (The tab is hosted alone, in a plain activity.)
 */
@RunWith(RobolectricTestRunner::class)
class ProfileTabTest {

    @Before
    fun start() {
        UserFlows.start()
    }

    @Test
    fun showsTheSignedInNameAndLogsOut() {
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = ProfileFragment()
        // commitNow attaches the fragment at once, so requireView works on the following lines.
        home.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val signUp = tab.requireView().findViewById<View>(R.id.profileSignUpContainer)
        val userInfo = tab.requireView().findViewById<View>(R.id.profileUserInfoContainer)
        // The signed-out state appears only after the tab settles, so the test waits for it before
        // checking that the user block is hidden.
        UserFlows.idleUntil { signUp.visibility == View.VISIBLE }
        assertEquals(View.GONE, userInfo.visibility)

        UserFlows.click(tab.requireView().findViewById<View>(R.id.profileLoginBtn))
        // The login screen is built from the intent the login button recorded, and
        // UserFlows.signUp completes the sign-up on it. The tab is expected to refresh without
        // being recreated.
        UserFlows.signUp(Robolectric.buildActivity(LoginActivity::class.java, shadowOf(home).nextStartedActivity).setup().get())
        val name = tab.requireView().findViewById<TextView>(R.id.profileUsername)
        // Waits for both the visible user block and the name. startsWith allows extra text after
        // the name.
        UserFlows.idleUntil { userInfo.visibility == View.VISIBLE && name.text.startsWith("Ari") }
        assertEquals(View.GONE, signUp.visibility)
        val labels = listOf(R.id.feedbackItem, R.id.settingsItem, R.id.aboutItem).map { tab.requireView().findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("Help & Feedback", "Settings", "About"), labels)

        UserFlows.click(tab.requireView().findViewById<View>(R.id.settingsContainer))
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // Logout is near the end of the list.
        val list = settings.findViewById<RecyclerView>(R.id.settingsRecycler)
        // Two waits are needed: first until the adapter has rows, then until the preload row is
        // bound, since findViewById on a RecyclerView finds only bound rows.
        UserFlows.idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        UserFlows.idleUntil { list.findViewById<View>(R.id.downloadTitle) != null }
        assertEquals("Push notifications", list.findViewById<TextView>(R.id.notificationTitle).text.toString())
        assertEquals("Preload pages", list.findViewById<TextView>(R.id.downloadTitle).text.toString())
        // Scrolling to the last position binds the rows at the end of the list. The next wait
        // holds until the logout row is actually shown.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        UserFlows.idleUntil { settings.findViewById<View>(R.id.logoutTxtContainer)?.isShown == true }
        UserFlows.click(settings, R.id.logoutTxtContainer)
        UserFlows.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The confirm button is looked up inside the lambda, because the dialog exists only after
        // the wait above.
        UserFlows.click { ShadowDialog.getLatestDialog().findViewById<View>(com.welbeno.android.common_uicomponents.R.id.dialogConfirmAction) }
        // The tab returns to its signed-out state without being reopened.
        UserFlows.idleUntil { signUp.visibility == View.VISIBLE }
        assertEquals(View.GONE, userInfo.visibility)
    }
}
