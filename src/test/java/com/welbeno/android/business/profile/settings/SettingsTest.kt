package com.welbeno.android.business.profile.settings

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.Screen
import com.welbeno.android.TestState
import com.welbeno.android.Touch
import com.welbeno.android.api.UserApi
import com.welbeno.android.business.homepage.HomePageActivity
import com.welbeno.android.business.login.UserFlows
import com.welbeno.android.business_homepage_homepage_impl.R as HomeR
import com.welbeno.android.business_profile_profile_impl.R
import com.welbeno.android.common.ui.switchbtn.SwitchButton
import com.welbeno.android.model.GetUserProfileRequest
import com.welbeno.android.stubserver.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Settings (//Tsetting): turning "show my comments" off hides them on the backend and the switch says so;
 * the language picker offers the languages of the fetched settings and English restarts the home page in it.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Before
    fun backend() {
        UserFlows.start()
    }

    @Test
    fun showCommentsSwitchChangesTheProfile() {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        UserFlows.signUp(home)
        val settings: SettingsActivity = UserFlows.open(home, "//Tsetting")
        val list = settings.findViewById<RecyclerView>(R.id.settingsRecycler)
        UserFlows.idleUntil { list.findViewById<SwitchButton>(R.id.showCommentSwitch) != null }
        val switch = list.findViewById<SwitchButton>(R.id.showCommentSwitch)
        assertEquals(1, switch.getCurrentStatus())

        UserFlows.click(switch)
        UserFlows.idleUntil { switch.isEnabled && switch.getCurrentStatus() == 0 }

        val profile = UserApi.getUserProfile(GetUserProfileRequest()).blockingFirst().data.userProfile
        assertEquals(1.toShort(), profile.hideComment)
    }

    /**
     * Me tab -> Settings -> Language after a first start (its consent fetches the remote settings): the
     * picker lists the languages those settings name; the current one changes nothing; English closes
     * the picker, restarts the home page, and Settings then reads English.
     */
    @Test
    @Config(qualifiers = "h800dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun languagePickerOffersTheFetchedLanguages() {
        val app = RuntimeEnvironment.getApplication()
        val home = TestState.firstStart()
        TestState.closeTaskDialog(home)
        val settings = openSettings(home)
        val row = settings.findViewById<TextView>(R.id.currentLanguage)
        assertEquals("Japanese", row.text.toString())

        var picker = pick(settings)
        val rows = picker.findViewById<RecyclerView>(R.id.languageItemRecycler)
        assertEquals(listOf("Japanese - 日本語", "English - English"), (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() })
        Screen.save(settings.window.decorView, "target/settings-language-picker.png", picker.window!!.decorView)
        Touch.tap(rows.getChildAt(0))
        assertFalse(picker.isShowing)
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(settings.isFinishing)
        assertEquals("Japanese", row.text.toString())

        picker = pick(settings)
        Touch.tap(picker.findViewById<RecyclerView>(R.id.languageItemRecycler).getChildAt(1))
        assertFalse(picker.isShowing)
        assertTrue(settings.isFinishing && home.isFinishing)
        // The home page again, on a cleared task (the screens finished on the way may ask for it too).
        val restart = generateSequence { shadowOf(app).nextStartedActivity }.single { it.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0 }
        assertEquals(HomePageActivity::class.java.name, restart.component!!.className)
        val again = openSettings(Robolectric.buildActivity(HomePageActivity::class.java, restart).setup().get())
        assertEquals("English", again.findViewById<TextView>(R.id.currentLanguage).text.toString())
        Screen.save(again.window.decorView, "target/settings-english.png")
    }

    @After
    fun firstStartAgain() = TestState.reset()

    private fun openSettings(home: HomePageActivity): SettingsActivity {
        Touch.tap(home.findViewById<ViewGroup>(HomeR.id.homepageTabLayout).getChildAt(2))
        Touch.tap(home.findViewById(R.id.settingsContainer))
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        TestState.await("the language row") { settings.findViewById<TextView>(R.id.currentLanguage)?.isShown == true }
        return settings
    }

    /** A tap on the Language row; the picker it opens. */
    private fun pick(settings: SettingsActivity): Dialog {
        Touch.tap(settings.findViewById(R.id.languageItemContainer))
        return ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }
    }

}
