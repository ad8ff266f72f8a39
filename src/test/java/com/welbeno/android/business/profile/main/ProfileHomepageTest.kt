package com.welbeno.android.business.profile.main

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.welbeno.android.api.UserApi
import com.welbeno.android.business.login.P10Flows
import com.welbeno.android.business_profile_profile_impl.R
import com.welbeno.android.model.GetUserProfileRequest
import com.welbeno.android.stubserver.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The user's homepage (//profile_homepage): a new name set in the edit dialog is saved on the backend. */
@RunWith(RobolectricTestRunner::class)
class ProfileHomepageTest {

    @Before
    fun backend() {
        P10Flows.start()
    }

    @Test
    fun editingTheNameChangesItOnTheBackend() {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        P10Flows.signUp(home)
        val page: ProfileMainActivity = P10Flows.open(home, "//profile_homepage", mapOf("user_id" to "10001", "entrance" to "me"))
        val name = page.findViewById<TextView>(R.id.tvProfileUsername)
        // The user's own name ends with the edit mark.
        P10Flows.idleUntil { name.text.startsWith("Ari") }

        P10Flows.click(name)
        P10Flows.idleUntil { page.supportFragmentManager.findFragmentByTag("ProfileEditFragment")?.view != null }
        val edit = page.supportFragmentManager.findFragmentByTag("ProfileEditFragment")!!.requireView()
        edit.findViewById<EditText>(R.id.etNickname).setText("Ariel")
        P10Flows.click(edit.findViewById<TextView>(R.id.tvDone))
        P10Flows.idleUntil { name.text.startsWith("Ariel") }

        val profile = UserApi.getUserProfile(GetUserProfileRequest()).blockingFirst().data.userProfile
        assertEquals("Ariel", profile.username)
    }
}
