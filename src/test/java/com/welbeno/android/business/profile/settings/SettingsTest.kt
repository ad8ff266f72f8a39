package com.welbeno.android.business.profile.settings

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.api.UserApi
import com.welbeno.android.business.login.P10Flows
import com.welbeno.android.business_profile_profile_impl.R
import com.welbeno.android.common.ui.switchbtn.SwitchButton
import com.welbeno.android.model.GetUserProfileRequest
import com.welbeno.android.stubserver.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Settings (//Tsetting): turning "show my comments" off hides them on the backend and the switch says so. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Before
    fun backend() {
        P10Flows.start()
    }

    @Test
    fun showCommentsSwitchChangesTheProfile() {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        P10Flows.signUp(home)
        val settings: SettingsActivity = P10Flows.open(home, "//Tsetting")
        val list = settings.findViewById<RecyclerView>(R.id.settingsRecycler)
        P10Flows.idleUntil { list.findViewById<SwitchButton>(R.id.showCommentSwitch) != null }
        val switch = list.findViewById<SwitchButton>(R.id.showCommentSwitch)
        assertEquals(1, switch.getCurrentStatus())

        P10Flows.click(switch)
        P10Flows.idleUntil { switch.isEnabled && switch.getCurrentStatus() == 0 }

        val profile = UserApi.getUserProfile(GetUserProfileRequest()).blockingFirst().data.userProfile
        assertEquals(1.toShort(), profile.hideComment)
    }
}
